package com.talrenia.hedgehog.rule;

/**
 * Subclasses return 0, 1 or 2; ScriptEngine.step uses the result to continue, pause or end.
 */
public abstract class Instruction extends ScriptBase {

	/**
	 * 执行指令, 返回值:
	 * 0 = 继续执行下一条指令
	 * 1 = 暂停, 下次step时从下一条指令继续
	 * 2 = 结束当前的指令序列
	 */
	public abstract byte execute(ScriptState state);

}
