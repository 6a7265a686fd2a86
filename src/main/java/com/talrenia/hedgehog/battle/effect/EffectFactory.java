/*
 * Builds an AnimationFrame from a canvas, an animation player, a position, x and y scale, and a
 * mirror flag.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.ui.control.EffectFactoryBase;
import com.talrenia.hedgehog.animation.AnimationPlayer;

public interface EffectFactory extends EffectFactoryBase
{
    AnimationFrame createEffect(Canvas canvas, AnimationPlayer effectParams, int x, int y, float scaleX, float scaleY, boolean mirrored);
}
