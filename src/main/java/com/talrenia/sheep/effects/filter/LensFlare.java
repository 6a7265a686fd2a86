package com.talrenia.sheep.effects.filter;

import com.talrenia.sheep.effects.Effect;

/**
 * A lens flare over the frame; it draws once enabled.
 */
public final class LensFlare extends Effect {
	private boolean enabled;

	public LensFlare(int width, int height) {
		super(width, height);
	}

	public void enable() {
		enabled = true;
	}
}
