/*
 * Notified by ScriptEngine.start whenever a matched rule's instructions begin running.
 */
package com.talrenia.hedgehog.rule;

public interface Completion {
	/** 监听器 **/
	public void complete();
}
