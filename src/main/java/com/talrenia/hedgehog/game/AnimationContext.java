package com.talrenia.hedgehog.game;

import com.talrenia.hedgehog.bridge.GameEngine;

/**
 * Base of the engine add-ins. The engine attaches itself to each add-in, which sets it up; an
 * add-in attached to another add-in is handed to that one's setContext.
 */
public abstract class AnimationContext {

	/** An engine goes to setup; another add-in receives this one through its setContext. */
	public void attach(Object target) {
		if (target instanceof GameEngine) {
			setup((GameEngine) target);
		} else if (target instanceof AnimationContext) {
			((AnimationContext) target).setContext(this);
		}
	}

	/** Loads what the add-in needs once the engine is there. */
	public abstract void setup(GameEngine engine);

	/** Receives another add-in wired to this one; each add-in keeps the kinds it uses. */
	public abstract void setContext(Object context);

	public abstract void dispose();

	/** Called by an add-in on itself during setup; the base keeps no list. */
	public void register(Object addin) {
	}
}
