package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.load.GameLoadHandler;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * Reports a game load to the script: code 1 (save read) to the progress function, code 2 (scene
 * running, with the hero) to the success function, any other code to the error function.
 */
public class JsGameLoadHandler implements GameLoadHandler {
	private JsEngine engine;
	private final String success;
	private final String error;
	private final String progress;

	public JsGameLoadHandler(JsEngine engine, String success, String error, String progress) {
		this.engine = engine;
		this.success = success;
		this.error = error;
		this.progress = progress;
	}

	@Override
	public void setProgress(int percent) {
		engine.call(progress, percent);
	}

	@Override
	public void onResult(int code) {
		onResult(code, null);
	}

	@Override
	public void onResult(int code, PlayerCharacter hero) {
		if (code == 1) {
			engine.call(progress, code);
		} else if (code == 2) {
			engine.call(success, hero);
		} else {
			engine.call(error, code);
		}
	}

	@Override
	public void dispose() {
		engine = null;
	}
}
