/*
 * A script instruction that calls a named function in the script runtime. load turns a
 * comma-separated text entry into a function name and an argument list. execute resolves the
 * special arguments against the current state and then makes the call. release clears the arrays
 * and the runtime reference.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.ui.js.JsEngine;
import java.io.DataInputStream;
import java.io.IOException;

public class CallFunctionAction extends Instruction {

	/**
	 * Taken from the global GameApi when the instruction is constructed, not when it executes.
	 */
	private JsEngine	caller = GameApi.getInstance().getScriptRuntime();
	private String			functionName;
	private String[]		argNames;
	private Object[]		args;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		String name = GameApi.getInstance().getText(dat.readInt());
		// For example, "foo, 3, this" gives functionName "foo", argNames ["3", "this"] and args
		// [3, "this"]. A text with no comma gives empty arrays.
		String[] alist = name.split(",");

		this.functionName = alist[0].trim();
		this.args = new Object[alist.length - 1];
		this.argNames = new String[alist.length - 1];
		for ( int i = 0; i < alist.length - 1; i++) {
			this.argNames[i] = alist[i + 1].trim();
			if (Bounds.isNumeric(this.argNames[i])) {
				this.args[i] = Integer.parseInt(this.argNames[i]);
			} else {
				this.args[i] = this.argNames[i];
			}
		}
	}

	@Override
	public final byte execute(ScriptState state) {
		try {
			// The keywords are replaced on every execute, because the state can differ between
			// runs. Other non-numeric names stay as strings.
			if (this.argNames.length > 0) {

				for ( int i = 0; i < this.argNames.length; i++) {

					String name = this.argNames[i].toString();
					if (name.equals("this")) {
						this.args[i] = state;
					} else if (name.equals("true")) {
						this.args[i] = Boolean.TRUE;
					} else if (name.equals("false")) {
						this.args[i] = Boolean.FALSE;
					}
				}

			}

			this.caller.call(this.functionName, this.args);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return (byte) 0;
	}

	@Override
	public final void release() {
		super.release();
		if (this.args != null) {
			for ( int i = 0; i < this.args.length; i++) {
				this.args[i] = null;
				this.argNames[i] = null;
			}
		}
		this.args = null;
		this.argNames = null;
		this.caller = null;
		this.functionName = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
