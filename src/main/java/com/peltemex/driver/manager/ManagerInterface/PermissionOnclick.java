/*
 * Two no-argument callbacks, one for cancelling and one for confirming.
 */
package com.peltemex.driver.manager.ManagerInterface;

public interface PermissionOnclick {
    void onCancal();
    void Confirm();
}
