/*
 * Stand-in for an outside post-processing library's effect switches.
 */
package com.talrenia.sheep.effects.config;

/**
 * Switches of an EffectChain, combined by or-ing their masks.
 */
public enum EffectFlags {
	TweakContrast(1), PhosphorVibrance(2), Scanlines(4), Tint(8);

	public final int mask;

	EffectFlags(int mask) {
		this.mask = mask;
	}
}
