/*
 * Creates conditions and instructions from the short ids that ScriptRule.load reads before each
 * node's data.
 */
package com.talrenia.hedgehog.rule;

import com.talrenia.core.lifecycle.AdListener2;

public interface NodeFactory extends AdListener2 {

	/** 创建条件 **/
	Condition createCondition(int id);

	/** 创建指令 **/
	Instruction createInstruction(int id);

}
