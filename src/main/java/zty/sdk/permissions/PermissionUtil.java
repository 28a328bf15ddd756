/*
 * Singleton that drives runtime requests for the manifest's dangerous permissions, here limited to
 * READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE. Callers store a listener with initPermissionUtil,
 * then call startRequestPermissions. On Android 6.0 and later this launches PermissionActivity,
 * whose onStart calls requestPermission and whose result handler uses hasAllPermissionsGranted,
 * shouldShowRequestPermissionRationale and showMissingPermissionDialog. The listener field is the
 * state shared by the two classes, and a null listener silently drops every callback. When denied
 * permissions can no longer be requested in-app, the dialog sends the user to the app settings
 * page or quits.
 */
package zty.sdk.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import zty.sdk.utils.Helper;

/**
 * 权限申请管理工具类
 */
public class PermissionUtil {

    /**
     * Request code passed by requestPermission; PermissionActivity shows the settings dialog only
     * for this code.
     */
    public static final int REQUEST_CODE_MANUALLY = 200;

    /**
     * Set by initPermissionUtil and read by PermissionActivity; it holds one listener, and each
     * init replaces the previous one.
     */
    private PermissionListener mPermissionListener;

    private static volatile PermissionUtil instance;
    private final static Lock lock = new ReentrantLock();

    /**
     * Takes the lock on every call, not just the first, so the instance is created once even when
     * callers race.
     */
    public static PermissionUtil getInstance() {
        try {
            lock.lock();
            if (instance == null) {
                instance = new PermissionUtil();
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    public PermissionListener getPermissionListener() {
        return mPermissionListener;
    }

    /**
     * 初始化动态权限管理工具类
     *
     * @param permissionListener
     */
    public void initPermissionUtil(PermissionListener permissionListener) {
        mPermissionListener = permissionListener;
    }

    /**
     * 开始请求权限
     *
     * @param activity
     */
    public void startRequestPermissions(Activity activity) {
        Log.e("", "requestPermission() Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        // Below API 23 (M), dangerous permissions are granted at install time, so success is
        // reported at once without any UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No request is made here; the launched activity calls requestPermission from its
            // onStart.
            Intent intent = new Intent(activity, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } else {
            if (mPermissionListener != null) mPermissionListener.PermissionGranted();
        }
    }

    /**
     * 请求权限并做权限结果处理
     * Show permission apply dialog
     *
     * @param activity
     */
    protected void requestPermission(Activity activity) {
        // 检测尚未授予的权限
        String[] permissions = getPermissionAllDenied(activity, getDangerousPermissionArrayInManifest(activity));
        // An empty result means every filtered permission is already granted or none is declared,
        // so the grant is reported directly and the host activity is closed without animation.
        if (permissions.length > 0) {
            // 第一个参数是执行权限请求动作的Activity，接着是所有需要申请的权限名（String类型可变参数）
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_MANUALLY);
        } else {
            if (mPermissionListener != null) mPermissionListener.PermissionGranted();
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * An empty array returns true; PermissionActivity checks for an empty result before calling this.
     */
    protected boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            // 权限结果中存在一个或多个授权失败
            if (grantResult == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    /**
     * 在Manifest文件中获取所有权限并未被授权的权限集
     * Get Manifest permissions to deny
     *
     * @param permissionArrayInManifest
     * @return
     */
    private String[] getPermissionAllDenied(Activity activity, String[] permissionArrayInManifest) {
        // Starts from a full copy and removes each granted entry. For example, [READ_PHONE_STATE,
        // WRITE_EXTERNAL_STORAGE] with storage granted returns [READ_PHONE_STATE].
        List<String> deniedPermissionList = new ArrayList<>(Arrays.asList(permissionArrayInManifest));
        for (String permission : permissionArrayInManifest) {
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.remove(permission);
            }
        }
        return deniedPermissionList.toArray(new String[0]);
    }

    /**
     * Returns true at the first permission the system would explain again. It returns false for an
     * empty list, or when every permission is granted, never asked, or denied with "don't ask
     * again".
     */
    protected boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // 用户之前拒绝过该权限，且未勾选“不再提示”
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示提示对话框，让用户手动去授予权限
     * Show missing permission dialog
     */
    protected void showMissingPermissionDialog(final Activity activity, List<String> missingPermissionList, final PermissionListener permissionListener) {
        final Dialog dialog = new Dialog(activity, Helper.getResStyle(activity, "Theme.NormalDialogStyle"));
        View v = View.inflate(activity, Helper.getLayoutId(activity, "dialog_permission"), null);
        TextView cancelTv = v.findViewById(Helper.getResId(activity, "permission_cancel"));
        TextView confirmTv = v.findViewById(Helper.getResId(activity, "permission_confirm"));

        dialog.setContentView(v);
        // Outside taps can't close the dialog; only the two buttons or the back key below end it,
        // each with its own callback.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        int orientation = activity.getResources().getConfiguration().orientation;

        // Landscape uses 40% of the display width and portrait 80%; a 2000 px wide landscape
        // display gives an 800 px dialog.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            p.width = (int) (d.getWidth() * 0.4); // 宽度设置为屏幕的
        } else {
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的
        }

        p.gravity = Gravity.CENTER;
        p.alpha = 1.0f;     // 设置本身透明度
        // 0.0 turns off dimming of the window behind the dialog.
        p.dimAmount = 0.0f; // 设置黑暗度
        dialogWindow.setAttributes(p);
        dialog.show();

        // Cancel reports PermissionQuit, then closes both the dialog and PermissionActivity.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != permissionListener) permissionListener.PermissionQuit();
                dialog.dismiss();
                activity.finish();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PermissionActivity is left open, so its onStart requests the permissions again
                // when the user returns from settings.
                dialog.dismiss();
                // 引导用户到应用权限设置页面
                startAppSettings(activity);
            }
        });

        // 监听按键，点击返回键时关闭dialog和PermissionActivity
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 监听返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != permissionListener) permissionListener.PermissionQuit();
                    dialog.dismiss();
                    activity.finish();
                    // Consumes the back press so the dialog's default cancel does not also run;
                    // other keys pass through.
                    return true;
                }
                return false;
            }
        });
    }

    // 启动应用的设置
    private void startAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // NO_HISTORY keeps the settings screen out of the history once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);// 此任务不会出现在最近的应用列表中
        activity.startActivity(intent);
    }

    /**
     * 在Manifest文件中获取所有权限
     * Get All Manifest permissions
     *
     * @param context
     * @return
     */
    private String[] getPermissionArrayInManifest(Context context) {
        // Stays null when the package declares no permissions or the lookup throws; the caller
        // maps null to an empty array.
        String[] permissions = null;
        try {
            permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * 获取Manifest文件中，危险权限（Android6.0以上）
     * Get manifest dangerous permissions
     *
     * @param context context
     * @return dangerous permissions
     */
    private String[] getDangerousPermissionArrayInManifest(Context context) {
        String[] permissionArrayInManifest = getPermissionArrayInManifest(context);
        // 未声明任何权限或读取失败
        if (permissionArrayInManifest == null) {
            return new String[0];
        }
        String[] dangerousPermissions = new String[]{
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        int len = permissionArrayInManifest.length;
        if (len > 0) {
            List<String> permissions = new ArrayList<>(Arrays.asList(permissionArrayInManifest));
            List<String> dangerousPermissionList = new ArrayList<>(Arrays.asList(dangerousPermissions));
            // Keeps only the manifest entries found in the fixed list; for example, manifest
            // [INTERNET, READ_PHONE_STATE] yields [READ_PHONE_STATE].
            for (int i = 0; i < len; i++) {
                if (!dangerousPermissionList.contains(permissionArrayInManifest[i])) {
                    permissions.remove(permissionArrayInManifest[i]);
                }
            }
            return permissions.toArray(new String[0]);
        }

        // Reached only for an empty manifest array, which is returned as is.
        return permissionArrayInManifest;
    }
}
