/*
 * Listens for the OK button of the message dialog built from a SessionInfo. It dismisses the
 * dialog and passes 0 to the session callback when one is set.
 */
package com.talrenia.horse.entry;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener{

	final Entry entry;

	final SessionInfo info;

	DialogConfirmListener(Entry entry,SessionInfo info){
		this.entry=entry;
		this.info=info;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,int id){
		// report the positive choice to the callback, if any
		dialogInterface.dismiss();
		if(info.callback!=null){
			info.callback.onResult(0);
		}
	}
}
