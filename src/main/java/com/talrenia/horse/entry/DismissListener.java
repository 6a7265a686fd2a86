package com.talrenia.horse.entry;

import android.content.DialogInterface;

/**
 * Exit dialog cancel button listener.
 * @see Entry#showExitDialog()
 */
final class DismissListener implements DialogInterface.OnClickListener{

	final Entry entry;

	DismissListener(Entry entry){
		this.entry=entry;
	}

	/**
	 * Cancel only closes the dialog; no exit call is made.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface,int id){
		// dismiss the clicked dialog
		dialogInterface.dismiss();

	}
}
