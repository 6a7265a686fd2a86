/*
 * Per-run script context that the engine works on: the block being matched, the pc where the next
 * match starts, the current conditions and instructions, and a running flag. ScriptRule.apply sets
 * the flag and ScriptEngine.step clears it.
 */
package com.talrenia.hedgehog.rule;

import com.talrenia.hedgehog.game.world.actor.Container;

public abstract class ScriptState extends Container {
	private Condition[] conditions;
	private Instruction[] instructions;
	/** 是否正在执行指令 **/
	private boolean running;
	/** 下一次匹配开始的规则位置 **/
	private short pc;
	/** 逻辑块 **/
	private ScriptBlock block;

	public final short getPc() {
		return pc;
	}

	public final void setPc(int pc) {
		// pc is narrowed to short; rule counts are also read as shorts, so positions up to the
		// block length fit.
		this.pc = (short) pc;
	}


	/** 逻辑块 **/
	public final ScriptBlock getBlock() {
		return block;
	}

	public final void setBlock(ScriptBlock block) {
		this.block = block;
	}

	public final boolean isRunning() {
		return running;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final Condition[] getConditions() {
		return conditions;
	}

	public final void setConditions(Condition[] conditions) {
		this.conditions = conditions;
	}

	public final Instruction[] getInstructions() {
		return instructions;
	}

	public final void setInstructions(Instruction[] instructions) {
		this.instructions = instructions;
	}

}
