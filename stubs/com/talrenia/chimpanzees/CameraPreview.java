/*
 * Stand-in for the device camera's preview (no camera is reached here). The open preview hands
 * each frame put in front of the lens (by a test's showFrame) to its callback, as NV21 bytes whose
 * first width*height bytes are the luminance.
 */
package com.talrenia.chimpanzees;

import android.content.Context;

public final class CameraPreview {

	public interface FrameCallback {
		void onFrame(byte[] nv21, int width, int height);
	}

	private static CameraPreview current;

	private FrameCallback callback;

	private CameraPreview() {
	}

	/**
	 * Opens the camera; a preview still open is closed first.
	 */
	public static synchronized CameraPreview open(Context context) {
		if (current != null) {
			current.release();
		}
		current = new CameraPreview();
		return current;
	}

	public void start(FrameCallback callback) {
		this.callback = callback;
	}

	public void release() {
		callback = null;
		synchronized (CameraPreview.class) {
			if (current == this) {
				current = null;
			}
		}
	}

	/**
	 * Puts one frame in front of the lens. Only an open, started preview sees it.
	 */
	public static void showFrame(byte[] nv21, int width, int height) {
		CameraPreview preview = current;
		FrameCallback cb = preview != null ? preview.callback : null;
		if (cb != null) {
			cb.onFrame(nv21, width, height);
		}
	}
}
