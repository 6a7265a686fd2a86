package com.talrenia.sheep.effects.filter;

import com.talrenia.sheep.effects.Effect;
import com.talrenia.sheep.effects.config.EffectParams;
import com.talrenia.sheep.effects.config.EffectType;

/**
 * An effect of one type with the switches given as EffectFlags masks; update advances its time.
 */
public final class EffectChain extends Effect {
	private final EffectType type;
	private final int flags;
	private final EffectParams params = new EffectParams();
	private float time;

	public EffectChain(int width, int height, EffectType type, int flags) {
		super(width, height);
		this.type = type;
		this.flags = flags;
	}

	public EffectParams getParams() {
		return params;
	}

	public void update(float time) {
		this.time = time;
	}
}
