/*
 * Stand-in for an outside post-processing library's CRT-style effect; it keeps its settings and
 * renders nothing.
 */
package com.talrenia.sheep.effects.filter;

import com.talrenia.sheep.effects.Effect;
import com.talrenia.sheep.effects.config.EffectParams;
import com.talrenia.sheep.effects.config.EffectType;

/**
 * An effect of one type with the switches given as EffectFlags masks; update advances its time.
 */
public final class EffectChain extends Effect {
	private final EffectType type;
	private int flags;
	private boolean enabled = true;
	private float speed = 1f, scale = 1f;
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
		this.time = time * speed;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** x, y, z and w are the area in the order PostFxScene sets it: min x, max x, min y, max y. */
	public void setX(float x) {
		params.setMinX(x);
	}

	public void setY(float y) {
		params.setMaxX(y);
	}

	public void setZ(float z) {
		params.setMinY(z);
	}

	public void setW(float w) {
		params.setMaxY(w);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
