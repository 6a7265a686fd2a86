package com.talrenia.hedgehog.engine.logic;

import java.io.DataInputStream;

/**
 * One step of an action list: read from the stream once, executed against a context, and
 * recycled when the list is dropped. execute returns 0 to go on to the next action.
 */
public abstract class Action {

	public abstract void read(DataInputStream stream) throws Exception;

	public abstract byte execute(ActionContext context);

	public void recycle() {
	}
}
