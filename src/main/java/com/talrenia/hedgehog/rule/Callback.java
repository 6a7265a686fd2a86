/*
 * Single no-argument callback; ListenerBase holds one until release clears it.
 */
package com.talrenia.hedgehog.rule;

public interface Callback {
	/** 监听的方法 **/
	public void run();
}
