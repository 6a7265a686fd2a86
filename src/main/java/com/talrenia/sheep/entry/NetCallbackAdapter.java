package com.talrenia.sheep.entry;

import com.badlogic.gdx.Input.TextInputListener;
import com.talrenia.core.event.NetCallback;

final class NetCallbackAdapter implements TextInputListener {
	final Application app;
	final NetCallback listener;

	NetCallbackAdapter(Application app, NetCallback listener) {
		this.app = app;
		this.listener = listener;
	}

	@Override
	public void input(String result) {
		if (this.listener != null) {
			this.listener.onResult(true, result);
		}
	}

	@Override
	public void canceled() {
		if (this.listener != null) {
			this.listener.onResult(false, null);
		}
	}

}
