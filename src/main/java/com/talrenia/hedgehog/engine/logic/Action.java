package com.talrenia.hedgehog.engine.logic;

import java.io.DataInputStream;

import com.talrenia.hedgehog.rule.ScriptState;

/**
 * One step of an action list: read from the stream once, executed against a context, and
 * recycled when the list is dropped. execute returns 0 to go on to the next action.
 */
public abstract class Action {

	public abstract void read(DataInputStream stream) throws Exception;

	public abstract byte execute(ScriptState context);

	public void recycle() {
	}
}
