/*
 * A widget without children that adds only a clone returning a Leaf.
 */
package com.talrenia.hedgehog.ui.widget;

public final class Leaf extends Widget {
	@Override
	public final boolean isContainer() {
		return false;
	}

	@Override
	public final Object clone() {
		Leaf newLeaf = new Leaf();
		newLeaf.copyFrom(this);
		return newLeaf;
	}
}
