/*
 * Listens for the cancel button of the message dialog built from a SessionInfo. It dismisses the
 * dialog and passes 1 to the session callback when one is set.
 */
package com.talrenia.horse.entry;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener{


	final Entry entry;

	final SessionInfo info;

	DialogCancelListener(Entry entry,SessionInfo info){
		this.entry=entry;
		this.info=info;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,int id){
		// report the negative choice to the callback, if any
		dialogInterface.dismiss();
		if(info.callback!=null){
			info.callback.onResult(1);
		}
	}
}
