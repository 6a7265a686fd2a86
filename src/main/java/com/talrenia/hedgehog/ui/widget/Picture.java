package com.talrenia.hedgehog.ui.widget;

/**
 * An image of the .u dialogs (type 11): the widget's images with no controls of its own.
 */
public final class Picture extends Widget {
	@Override
	public final boolean isContainer() {
		return false;
	}

	@Override
	public final Object clone() {
		Picture copy = new Picture();
		copy.copyFrom(this);
		return copy;
	}
}
