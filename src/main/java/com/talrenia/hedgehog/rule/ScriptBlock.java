/*
 * Holds the ordered rules of one block, read from a stream together with the engine whose factory
 * builds their nodes.
 */
package com.talrenia.hedgehog.rule;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.core.lifecycle.AdListener2;

/**
 * ScriptBlock持有一组ScriptRule以及加载它的ScriptEngine
 */
public final class ScriptBlock implements AdListener2 {
	/** (规则的集合) **/
	private ScriptRule[] rules;

	/** (加载该Block的脚本引擎) **/
	private ScriptEngine engine;

	protected ScriptBlock(ScriptEngine engine) {
		this.engine = engine;
	}

	public final ScriptRule[] getRules() {
		return rules;
	}

	/**
	 * 加载Block的数据
	 */
	protected final ScriptBlock load(DataInputStream in) throws IOException {
		// Reads a short rule count, then that many rule records back to back, so the stream must
		// be positioned at the start of the block.
		short newRuleCount = in.readShort();
		rules = new ScriptRule[newRuleCount];
		// 规则
		for (int i = 0; i < newRuleCount; i++) {
			ScriptRule rule = new ScriptRule(engine);
			rule.load(in);
			rules[i] = rule;
		}
		return this;
	}

	@Override
	public final void release() {
		// Releases each rule and nulls the array; a second call finds rules null and does nothing.
		if (rules != null) {
			for (int i = 0; i < rules.length; i++) {
				if (rules[i] != null) {
					rules[i].release();
					rules[i] = null;
				}
			}
			rules = null;
		}
	}

}
