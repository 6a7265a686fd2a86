package com.talrenia.horse.entry;

import android.content.DialogInterface;

/**
 * Confirm button listener of the notice dialog shown for {@link Entry#showSimpleDialog()}.
 */
final class ReturnToGameListener implements DialogInterface.OnClickListener{

	final Entry entry;

	ReturnToGameListener(Entry entry){
		this.entry=entry;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,int id){
		// dismiss the clicked dialog
		dialogInterface.dismiss();
		// This calls the base showSimpleDialog, because Entry's override would post code 4 again
		// and reopen this dialog.
		entry.callSuperShowSimpleDialog();
	}
}
