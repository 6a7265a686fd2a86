package com.talrenia.hedgehog.module.shader;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;

/**
 * Add-in 15: the engine's per-frame timer hook, updated once a frame after the UI. No timers are
 * registered with it in the code, so an update has nothing to advance.
 */
public final class ShaderCache extends AnimationContext {

	@Override
	public void setup(GameEngine engine) {
		super.register(this);
	}

	@Override
	public void setContext(Object context) {
	}

	public void update() {
	}

	@Override
	public void dispose() {
	}
}
