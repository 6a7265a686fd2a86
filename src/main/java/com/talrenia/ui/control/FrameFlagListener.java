package com.talrenia.ui.control;

import com.talrenia.hedgehog.engine.action.Action;
import com.talrenia.hedgehog.engine.action.ActionFrame;

/**
 * One armed wait of a FrameFlagWatcher: the flag to wait for and the action to watch (null for
 * any). When a cell with the flag shows, the watcher is told; no receiver asks for the action
 * and frame that Control hands on, so they are not kept.
 */
public final class FrameFlagListener {
	private final Action checkedAction;
	private final short frameFlag;

	FrameFlagListener(Action checkedAction, short frameFlag) {
		this.checkedAction = checkedAction;
		this.frameFlag = frameFlag;
	}

	public Action getFrameFlagCheckedAction() {
		return this.checkedAction;
	}

	public short getFrameFlag() {
		return this.frameFlag;
	}

	void setAction(Action action) {
	}

	void setFrame(ActionFrame frame) {
	}
}
