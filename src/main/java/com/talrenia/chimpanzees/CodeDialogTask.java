package com.talrenia.chimpanzees;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a QR code's bitmap in a dialog; run on the UI thread.
 */
final class CodeDialogTask implements Runnable {
	final Context context;
	final Bitmap bitmap;

	CodeDialogTask(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		ImageView image = new ImageView(this.context);
		image.setImageBitmap(this.bitmap);
		Dialog dialog = new Dialog(this.context);
		dialog.setContentView(image);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
