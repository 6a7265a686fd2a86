/*
 * Stand-in for an outside post-processing library's effect base (no rendering here).
 */
package com.talrenia.sheep.effects;

/**
 * One stage of a PostPipeline, drawn over the captured frame at the given size.
 */
public abstract class Effect {
	protected Effect(int width, int height) {
	}
}
