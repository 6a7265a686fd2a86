package com.talrenia.hedgehog.engine.action;

/**
 * Plays actions and tells the frame each one is showing.
 */
public interface ActionSet {
	ActionFrame getFrame(Action action);
}
