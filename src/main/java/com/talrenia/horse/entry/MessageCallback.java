/*
 * Runs on the looper of Entry's Handler and turns posted codes into UI actions. EVENT_CONFIRMED
 * hands off to the billing module or opens the exit dialog, a SessionInfo message becomes an
 * OK/cancel dialog, and EVENT_DISMISS_DIALOG builds a notice with one button.
 */
package com.talrenia.horse.entry;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.talrenia.horse.kangaroo.webview.BrowserLauncher;

/**
 * Message dispatcher callback linked to the Android UI thread
 */
final class MessageCallback implements Handler.Callback{

	final Entry entry;

	MessageCallback(Entry entry){
		this.entry=entry;
	}

	@Override
	public final boolean handleMessage(final Message msg){
		// dispatch message by event code and delegate to appropriate handler or UI action
		switch (msg.what) {
		case Entry.EVENT_CONFIRMED:
				entry.billing = entry.findBillingModule();
				if (entry.billing != null) {
					entry.billing.notifyEntry(entry);
				}else{
					entry.showExitDialog();
				}
			break;
        case Entry.EVENT_CONTINUE_DIALOG:
            // msg.obj must be the SessionInfo posted by showMessageDialog; its callback later gets
            // 0 on OK and 1 on cancel.
            final SessionInfo dialog = (SessionInfo)msg.obj;
            try{
                final AlertDialog.Builder builder = new AlertDialog.Builder(entry);
                builder.setTitle(dialog.title);
                builder.setMessage(dialog.message);
                // The dialog cannot be cancelled, so only a button press closes it and delivers a
                // result.
                builder.setCancelable(false);
                builder.setPositiveButton(StringIds.okLabel,new DialogConfirmListener(entry,dialog));
                builder.setNegativeButton(StringIds.cancelLabel,new DialogCancelListener(entry,dialog));
                builder.show();
            }catch(Exception e){
                e.printStackTrace();
            }
            break;
        // These literal codes have no Entry constant and only forward to the BrowserLauncher
        // singleton.
        case 2:
            BrowserLauncher.getInstance().openDialog(entry);
            break;
        case 3:
            BrowserLauncher.getInstance().release();
            break;
        // Posted by showSimpleDialog. OK then runs the base showSimpleDialog.
        case Entry.EVENT_DISMISS_DIALOG:
            final AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(entry);
            noticeBuilder.setTitle(entry.getString(StringIds.dialogTitle));
            noticeBuilder.setMessage(StringIds.simpleMessage);
            noticeBuilder.setCancelable(false);
            noticeBuilder.setPositiveButton(StringIds.okLabel,new ReturnToGameListener(entry));
            noticeBuilder.show();
            break;
        default:
            break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards, as Handler.Callback
		// specifies.
		return false;
	}
}
