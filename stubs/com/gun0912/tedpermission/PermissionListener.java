// Stand-in for TedPermission (not served here): what the app hears back after the permissions are asked for.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
