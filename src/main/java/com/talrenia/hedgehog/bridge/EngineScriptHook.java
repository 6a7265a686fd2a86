package com.talrenia.hedgehog.bridge;

import com.talrenia.hedgehog.rule.Completion;

/**
 * When an event script starts, the engine switches to the state that runs it (state 1).
 */
final class EngineScriptHook implements Completion {
	final GameEngine engine;

	EngineScriptHook(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void complete() {
		GameEngine.enterActiveState(engine);
	}
}
