package com.talrenia.hedgehog.module.audio;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.game.core.ActionHook;

import java.util.HashMap;

/**
 * Add-in 7: keeps the resource provider the engine hands it and the action hook of each unit
 * state; a state without a hook gets null, which units skip.
 */
public final class AudioManager extends AnimationContext {
	private Object provider;
	private final HashMap hooks = new HashMap();

	@Override
	public void setup(GameEngine engine) {
		super.register(this);
	}

	@Override
	public void setContext(Object context) {
	}

	public void setProvider(Object provider) {
		this.provider = provider;
	}

	public ActionHook getActionHook(short state) {
		return (ActionHook) hooks.get(Short.valueOf(state));
	}

	@Override
	public void dispose() {
		hooks.clear();
		provider = null;
	}
}
