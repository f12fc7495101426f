/*
 * Callbacks for a runtime permission request, covering grants with or without the granted list,
 * denials with the denied list, and completion.
 */
package com.dalvolix.intelligent.utils.permission;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onGranted(List<String> grantedPermission);

    void onDenied(List<String> deniedPermission);

    void onFinish();
}
