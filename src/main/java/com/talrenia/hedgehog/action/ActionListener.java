package com.talrenia.hedgehog.action;

/**
 * One step of a dispatched action; it receives the task, the progress range and the target id.
 */
public abstract class ActionListener {
	public abstract void onAction(ProgressTask task, float percent, float drtime, int loop);
}
