package com.talrenia.sheep.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrenia.sheep.canvas.SoundClip;

public class Lion extends BroadcastReceiver {
	private GameListener engine;
	private boolean screenOn = true;

	public Lion(GameListener engine) {
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			if (this.engine.isRunning()) {
				SoundClip.resumeAll();
			}
			this.screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			this.screenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			this.screenOn = false;
		}
	}
	
	public final boolean isScreenOn(){
		return this.screenOn;
	}
}
