/*
 * Turns a generic dispatch into handle(owner, event), taking the owner from attachment 0 and the
 * ActionEvent from attachment 1.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.event.EventReceiver;

public abstract class ActionHandler implements EventReceiver
{
	@Override
	public final void dispatch(Object... attachment)
	{
		ActionEvent event=(ActionEvent)attachment[1];
		handle(attachment[0], event);
	}
	
	public abstract void handle(Object owner, ActionEvent event);
}
