/*
 * Activity with animations turned off that runs the runtime permission request for PermissionUtil
 * and turns the system's answer into one listener callback. Each onStart asks PermissionUtil to
 * request whatever is still missing. The result handler reads the listener from the PermissionUtil
 * singleton, so it must be initialised first for callbacks to fire. The activity stays open while
 * the missing-permission dialog is shown.
 */
package zty.sdk.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import zty.sdk.utils.Helper;

public class PermissionActivity extends Activity {

    private PermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("hoban",  "onCreate() mPermissionListener: " + (mPermissionListener == null));
        setContentView(Helper.getLayoutId(this, "activity_permission"));
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first launch and again when the user comes back from the app settings page, so
        // missing permissions are re-checked and re-requested. If nothing is missing,
        // PermissionUtil reports a grant and finishes this activity.
        PermissionUtil.getInstance().requestPermission(PermissionActivity.this);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPermissionListener = PermissionUtil.getInstance().getPermissionListener();
        // An interrupted request delivers empty arrays; it counts as a cancel, not a grant.
        if (grantResults.length > 0 && PermissionUtil.getInstance().hasAllPermissionsGranted(grantResults)) {
            if (mPermissionListener != null) mPermissionListener.PermissionGranted();
            finish();
        } else {
            // A rationale appears only for a permission denied without "don't ask again", so a
            // normal deny, like an interrupted request, counts as a cancel.
            if (grantResults.length == 0 || PermissionUtil.getInstance().shouldShowRequestPermissionRationale(this, permissions)) {
                if (mPermissionListener != null)
                    mPermissionListener.PermissionCanceled(requestCode);
                finish();
            } else {
                if (permissions.length != grantResults.length) return;
                // Here no permission warrants a rationale, so the denied ones can't be asked for
                // in-app. They are collected by index: [A,B] with [GRANTED,DENIED] gives [B].
                List<String> missingPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        missingPermissions.add(permissions[i]);
                    }
                }
                if (mPermissionListener != null) {
                    mPermissionListener.PermissionDenied(requestCode, missingPermissions);
                    // requestPermission always uses this code, so its denials show the dialog. The
                    // activity stays open behind the dialog until cancel or back finishes it.
                    if (requestCode == PermissionUtil.REQUEST_CODE_MANUALLY) {
                        PermissionUtil.getInstance().showMissingPermissionDialog(PermissionActivity.this, missingPermissions, mPermissionListener);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
