package com.talrenia.ui.control;

/**
 * A pointer listener that gets the event as a MouseInfo; its mouse type tells down (0), up (1)
 * and move (2) apart.
 */
public abstract class MouseHandler implements InputListener {
	@Override
	public final void dispatch(Object... args) {
		onMouse(args[0], (MouseInfo) args[1]);
	}

	public abstract void onMouse(Object sender, MouseInfo info);
}
