/*
 * Positive-button handler for the permission rationale dialog. It opens this app's system details
 * page, where permissions can be changed, and uses request code 123 so the activity's
 * onActivityResult can recognize the return.
 */
package com.talrenia.horse.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SettingsClickListener implements DialogInterface.OnClickListener {

    final PermissionHelper helper;

    SettingsClickListener(PermissionHelper permissionHelper) {
        this.helper = permissionHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        settingsIntent.setData(Uri.fromParts("package", helper.activity.getPackageName(), null));
        helper.activity.startActivityForResult(settingsIntent, 123);
    }
}
