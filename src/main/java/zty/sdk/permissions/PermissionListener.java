/*
 * Callbacks for one permission request: granted, cancelled, denied with the refused permissions,
 * or quit.
 */
package zty.sdk.permissions;

import java.util.List;

public interface PermissionListener {
    void PermissionGranted();
    void PermissionCanceled(int requestCode);
    void PermissionDenied(int requestCode, List<String> permissions);
    void PermissionQuit();
}
