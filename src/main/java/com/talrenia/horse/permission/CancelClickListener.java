/*
 * Negative-button handler for the permission rationale dialog. It only cancels the dialog, so the
 * permission callback never fires.
 */
package com.talrenia.horse.permission;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final PermissionHelper helper;

    CancelClickListener(PermissionHelper permissionHelper) {
        this.helper = permissionHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
