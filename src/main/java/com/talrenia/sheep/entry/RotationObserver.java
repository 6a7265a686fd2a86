package com.talrenia.sheep.entry;

import android.database.ContentObserver;
import android.os.Handler;

final class RotationObserver extends ContentObserver {
	final Application app;

	RotationObserver(Application application, Handler handler) {
		super(handler);
		this.app = application;
	}

	@Override
	public void onChange(boolean selfChange) {
		this.app.updateOrientation();
	}
}
