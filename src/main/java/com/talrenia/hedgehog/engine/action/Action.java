package com.talrenia.hedgehog.engine.action;

import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;

/**
 * An animation that a control plays as a UI action: the frames of one sequence and the bank their
 * images come from. AnimationNode is one.
 */
public interface Action {
	AnimationBank getBank();

	AnimationFrame[] getFrames();
}
