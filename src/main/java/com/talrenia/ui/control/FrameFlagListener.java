package com.talrenia.ui.control;

import com.talrenia.hedgehog.engine.action.Action;
import com.talrenia.hedgehog.engine.action.ActionFrame;

/**
 * One armed wait of a FrameFlagWatcher: the flag to wait for and the action to watch (null for
 * any). When a cell with the flag shows, the action and frame are filled in.
 */
public final class FrameFlagListener {
	private final Action checkedAction;
	private final short frameFlag;
	private Action action;
	private ActionFrame frame;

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

	public Action getAction() {
		return this.action;
	}

	void setAction(Action action) {
		this.action = action;
	}

	public ActionFrame getFrame() {
		return this.frame;
	}

	void setFrame(ActionFrame frame) {
		this.frame = frame;
	}
}
