package com.talrenia.ui.control;

/**
 * A pointer listener for the press of an item: onPress gets the control that was pressed.
 */
public abstract class PressListener implements InputListener {
	@Override
	public final void dispatch(Object... args) {
		onPress(args[0], (MouseInfo) args[1]);
	}

	public abstract void onPress(Object target, MouseInfo info);
}
