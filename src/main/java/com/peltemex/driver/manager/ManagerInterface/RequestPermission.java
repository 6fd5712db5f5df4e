/*
 * Callbacks for a permission request's outcome, each given the request code and the affected
 * permissions.
 */
package com.peltemex.driver.manager.ManagerInterface;

import java.util.List;

public interface RequestPermission {
    //同意授权回调
    void onPermissionsGranted(int requestCode, List<String> perms);
    //拒绝授权回调
    void onPermissionsDenied(int requestCode, List<String> perms);

}
