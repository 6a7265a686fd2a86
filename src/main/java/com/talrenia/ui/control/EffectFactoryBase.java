package com.talrenia.ui.control;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationPlayer;

/**
 * Something drawn from an animation bank, such as an item icon: Control paints it as a UI painter
 * and floating texts as their background effect.
 */
public interface EffectFactoryBase {
	AnimationBank getItemInfo();

	boolean isReusable();

	void release();

	/**
	 * Draws the current cell through params at (x, y) and returns the frame drawn, or null.
	 */
	AnimationFrame createEffect(Canvas canvas, AnimationPlayer params, int x, int y, float scaleX, float scaleY);
}
