package com.talrenia.chimpanzees;

import com.talrenia.engine.event.EventCallback;

/**
 * Hands the text of a scanned QR code to the callback.
 */
final class CodeResultTask implements Runnable {
	final EventCallback callback;
	final String text;

	CodeResultTask(EventCallback callback, String text) {
		this.callback = callback;
		this.text = text;
	}

	@Override
	public final void run() {
		this.callback.onResult(this.text);
	}
}
