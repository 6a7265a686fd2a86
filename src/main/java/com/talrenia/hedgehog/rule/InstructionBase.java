/*
 * Instruction base that captures the GameApi frame loop as dataStore when each instance is built.
 */
package com.talrenia.hedgehog.rule;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.scene.postfx.PostFxScene;

public abstract class InstructionBase extends Instruction {

	protected boolean negated;
	/** 当前的postFxData, 会在构造函数中初始化 **/
	protected PostFxScene dataStore;

	public InstructionBase() {
		// Fetched once per instance, at construction.
		dataStore = GameApi.getInstance().getFrameLoop();
	}
}
