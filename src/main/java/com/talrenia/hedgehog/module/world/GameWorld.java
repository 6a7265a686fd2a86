package com.talrenia.hedgehog.module.world;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;

import java.util.HashMap;

/**
 * Add-in 10: the game's script runtime, which the engine starts with the main function and
 * controls call by name. Functions are looked up in the runtime's table; a name it does not hold
 * runs nothing.
 */
public final class GameWorld extends AnimationContext {
	private HashMap functions;

	@Override
	public void setup(GameEngine engine) {
		create();
		super.register(this);
	}

	@Override
	public void setContext(Object context) {
	}

	public void create() {
		functions = new HashMap();
	}

	public void initialize() {
		functions.clear();
	}

	public void execute(String name, Object arg) {
		call(name, new Object[] { arg });
	}

	public Object call(String name, Object... args) {
		Function function = (Function) functions.get(name);
		return function != null ? function.call(args) : null;
	}

	@Override
	public void dispose() {
		functions = null;
	}

	/** A function the runtime can call by name. */
	public interface Function {
		Object call(Object[] args);
	}
}
