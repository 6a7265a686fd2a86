package com.talrenia.horse.entry;

import android.content.DialogInterface;

/**
 * Exit dialog confirm button listener.
 * @see Entry#showExitDialog()
 */
final class ExitDialogListener implements DialogInterface.OnClickListener{


	final Entry entry;

	ExitDialogListener(Entry entry){
		this.entry=entry;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,int id){
		// dismiss the clicked dialog
		dialogInterface.dismiss();
		// This calls the base exitRequested, because Entry's override would only post another exit
		// message.
		entry.callSuperExitRequested();
	}
}
