/*
 * A widget that is never a container and clones by copying its state into a new instance.
 */
package com.talrenia.hedgehog.ui.widget;

public final class PlainWidget extends Widget
{
	@Override
	public final boolean isContainer()
	{
		return false;
	}
	
	@Override
	public final Object clone()
	{
		PlainWidget copy=new PlainWidget();
		copy.copyFrom(this);
		return copy;
	}
}
