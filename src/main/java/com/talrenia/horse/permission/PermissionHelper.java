/*
 * Runtime permission flow. requestPermissions filters out already granted permissions and either
 * reports success at once or asks the system. The activity must forward the system result to
 * onRequestPermissionsResult, which reports success or shows a rationale dialog listing the denied
 * permissions. The dialog's buttons lead to app settings or cancel.
 */
package com.talrenia.horse.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import java.util.ArrayList;

public final class PermissionHelper {

    Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * To request that the specified application be given a given set of permissions.
     *
     * @param permissions the permissions to be granted
     */
    public final void requestPermissions(String[] permissions) {
        Activity activity = this.activity;
        // Stays null below API 23, where permissions are granted at install time, so the callback
        // fires immediately.
        String[] requiredPerms = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList perms = new ArrayList();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(permission);
                }
            }

            if (perms.size() > 0) {
                requiredPerms = (String[]) perms.toArray(new String[perms.size()]);
            }
        }

        // With every permission already granted, e.g. two of two, request code 0 is reported
        // without a system prompt.
        if (requiredPerms == null || requiredPerms.length <= 0) {
            callback.onPermissionResult(0);
        } else {
            Activity act = this.activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The activity must pass the results, with code 0, to onRequestPermissionsResult.
                act.requestPermissions(requiredPerms, 0);
            }
        }
    }

    /**
     * Returns true only when no result is a denial. An empty grantResults, as when the request is
     * interrupted, also counts as success.
     */
    public final boolean onRequestPermissionsResult(int callbackId, String[] perms, int[] grantResults) {
        boolean handled = false;
        ArrayList failedPerms = new ArrayList();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // perms and grantResults are parallel arrays, so index i names the denied
                // permission.
                failedPerms.add(perms[i]);
            }
        }

        if (failedPerms.size() == 0) {
            callback.onPermissionResult(callbackId);
            handled = true;
        } else {
            // A denial returns false and leaves the user with the rationale dialog, without
            // calling the callback.
            showRationale(failedPerms);
        }
        return handled;
    }

    private void showRationale(ArrayList perms) {
        Resources res = activity.getBaseContext().getResources();
        String pkgName = activity.getBaseContext().getPackageName();

        // Strings are looked up by name at runtime. A missing resource yields id 0, and getString
        // then throws.
        String title = res.getString(res.getIdentifier("need_permission", "string", pkgName));
        String positiveText = res.getString(res.getIdentifier("allow_permission", "string", pkgName));
        String negativeText = res.getString(res.getIdentifier("cancel", "string", pkgName));

        StringBuilder message = new StringBuilder();
        // Joins the names with newlines and none after the last, so CAMERA and RECORD_AUDIO become
        // two lines.
        for (int i = 0; i < perms.size(); i++) {
            message.append((String) perms.get(i));
            if (i != perms.size() - 1) {
                message.append("\n");
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message.toString())
                .setPositiveButton(positiveText, new SettingsClickListener(this))
                .setNegativeButton(negativeText, new CancelClickListener(this))
                .create();

        dialog.show();
    }
}
