package com.talrenia.chimpanzees;

import android.app.Activity;

import com.talrenia.engine.event.EventCallback;

/**
 * Reads each camera frame for a QR code; the first one found closes the camera and its text goes
 * to the callback on the UI thread.
 */
final class CodeFrameListener implements CameraPreview.FrameCallback {
	final Activity activity;
	final CameraPreview camera;
	final EventCallback callback;

	CodeFrameListener(Activity activity, CameraPreview camera, EventCallback callback) {
		this.activity = activity;
		this.camera = camera;
		this.callback = callback;
	}

	@Override
	public final void onFrame(byte[] nv21, int width, int height) {
		String text = SecurityChecker.decode(nv21, width, height);
		if (text != null) {
			this.camera.release();
			this.activity.runOnUiThread(new CodeResultTask(this.callback, text));
		}
	}
}
