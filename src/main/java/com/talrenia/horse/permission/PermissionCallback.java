/*
 * Receives the request code once no requested permission is denied, or 0 when nothing needed
 * asking.
 */
package com.talrenia.horse.permission;

public interface PermissionCallback {

    void onPermissionResult(int callbackId);
}
