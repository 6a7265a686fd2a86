package com.talrenia.hedgehog.module;

import com.talrenia.hedgehog.game.AnimationContext;

/**
 * Makes the engine's add-ins, links them to each other, and lets go of what it used to do so.
 */
public interface ContextRegistry {
	AnimationContext[] createAll();

	void wire(AnimationContext[] contexts);

	void release();
}
