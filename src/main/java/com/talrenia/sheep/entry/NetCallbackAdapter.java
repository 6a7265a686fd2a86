package com.talrenia.sheep.entry;

import com.badlogic.gdx.Vqe3Nqbwq;
import com.talrenia.core.event.NetCallback;

final class NetCallbackAdapter implements Vqe3Nqbwq {
	final Application app;
	final NetCallback listener;

	NetCallbackAdapter(Application app, NetCallback listener) {
		this.app = app;
		this.listener = listener;
	}

	@Override
	public void AIzp(String result) {
		if (this.listener != null) {
			this.listener.onResult(true, result);
		}
	}

	@Override
	public void AIzp() {
		if (this.listener != null) {
			this.listener.onResult(false, null);
		}
	}

}
