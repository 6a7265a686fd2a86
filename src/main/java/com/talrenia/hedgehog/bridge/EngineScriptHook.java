package com.talrenia.hedgehog.bridge;

import com.talrenia.hedgehog.rule.Completion;

/**
 * Registered with the ScriptEngine by GameEngine: when a rule's instructions begin, the engine
 * switches to the active state, whose update steps the script.
 */
final class EngineScriptHook implements Completion {
	private final GameEngine engine;

	EngineScriptHook(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void complete() {
		GameEngine.enterActiveState(engine);
	}
}
