/*
 * One rule of a block. Its conditions and instructions are built through the engine's factory
 * while loading. apply checks the matcher, then the conditions by mode, and on a hit hands the
 * instructions to the engine. The byte state field records hit, miss or skipped for the else logic
 * in ScriptEngine.dispatch.
 */
package com.talrenia.hedgehog.rule;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.core.lifecycle.AdListener2;

/**
 * ScriptRule是ScriptBlock中的一条规则, 条件满足时执行其指令
 */
public final class ScriptRule implements AdListener2 {
	/**
	 * 这条规则的类型, 0-普通 1-else 2-命中后结束 3-else且命中后结束
	 */
	protected byte type;

	/**
	 * 命中后执行的指令
	 */
	private Instruction[] instructions;
	/** (表示当前的执行状态) **/
	protected byte state;

	/**
	 * 传给Matcher2的匹配参数
	 */
	private byte logic;

	/**
	 * 条件的组合方式, 0-All,1-Any
	 */
	private byte mode;

	/**
	 * 规则的条件
	 */
	private Condition[] conditions;

	/** 加载规则的引擎 **/
	private ScriptEngine engine;

	/** 状态: 未命中; 类型: 普通规则 **/
	public static final byte init = 0;

	/** 状态: 条件命中 **/
	public static final byte executed = 1;

	/** 状态: 因上一条规则命中而跳过 **/
	public static final byte executing = 2;

	/** 类型: else, 上一条规则命中或被跳过时跳过 **/
	public static final byte elzz = 1;

	/** 类型: 命中后结束当前Block **/
	public static final byte ends = 2;

	/** 类型: else, 命中后结束当前Block **/
	public static final byte skik_true = 3;

	protected ScriptRule(ScriptEngine engine) {
		this.engine = engine;
	}


	protected final void load(DataInputStream in) throws IOException {
		// Record layout: mode, type and logic bytes, then a short condition count with an id and
		// data per condition, then a short instruction count with an id and data per instruction.
		NodeFactory factory = this.engine.getFactory();
		/* 条件的组合方式, 0-All,1-Any */
		mode = in.readByte();
		/* 这里的Type用作脚本的功能类型 */
		type = in.readByte();
		/* 匹配参数 */
		logic = in.readByte();

		// ------------------------------------------------------------------------------------------------------
		// 条件
		// ------------------------------------------------------------------------------------------------------
		short newMatcherCount = in.readShort();
		conditions = new Condition[newMatcherCount];
		for (int i = 0; i < conditions.length; i++) {
			Condition path = factory.createCondition(in.readShort());
			path.load(in);
			conditions[i] = path;
		}

		// ------------------------------------------------------------------------------------------------------
		// 条件满足后执行的指令
		// ------------------------------------------------------------------------------------------------------
		/* 指令集 */
		short newIns = in.readShort();
		instructions = new Instruction[newIns];
		for (int i = 0; i < instructions.length; i++) {
			Instruction ins = factory.createInstruction(in.readShort());
			ins.load(in);
			instructions[i] = ins;
		}
	}

	/**
	 * 匹配条件, 命中时开始执行该规则的指令
	 */
	public final boolean apply(ScriptEngine engine, Matcher2 matcher, ScriptState state, int pc) {
		// logic is passed to the matcher as is; when the matcher rejects, the rule's state is left
		// unchanged.
		if (matcher.matches(logic, state)) {
			// 存储条件
			state.setConditions(conditions);
			// The local array is the one just stored on the state and shadows the field.
			// this.state below is the rule's own status, not the ScriptState.
			final Condition[] conditions = state.getConditions();
			boolean flag;
			// A rule with no conditions always hits once the matcher accepts it.
			if (conditions.length == 0) {
				flag = true;
				this.state = executed;
			} else {
				// 条件的组合方式
				switch (mode) {
				case 0x00:
					flag = true;
					Condition[] array = conditions;
					// Mode 0 stops at the first failing check, and mode 1 stops at the first
					// passing one; for example, checks of false then true give a hit after the
					// second.
					for (int i = 0, length = array.length; i < length; i++) {
						if (!(array[i].check(state))) {
							flag = false;
							break;
						}
					}
					break;
				case 0x01:
					flag = false;
					Condition[] array2 = conditions;
					for (int i = 0, length = array2.length; i < length; i++) {
						if (array2[i].check(state)) {
							flag = true;
							break;
						}
					}
					break;
				default:
					// Unknown modes miss without updating the rule's state.
					return false;
				}
				this.state = (flag) ? executed : init;
			}
			if (flag) {
				// On a hit, pc points past this rule and the state is marked running and takes
				// these instructions before engine.start notifies the Completion.
				state.setPc(pc + 1);
				state.setRunning(true);
				// 更新当前状态的指令并开始执行
				state.setInstructions(instructions);
				engine.start(state);
				return true;
			}

		}
		return false;
	}

	@Override
	public final void release() {
		if (conditions != null) {
			for (int i = 0; i < conditions.length; i++) {
				if (conditions[i] != null) {
					conditions[i].release();
					conditions[i] = null;
				}
			}
			conditions = null;
		}
		if (instructions != null) {
			for (int i = 0; i < instructions.length; i++) {
				if (instructions[i] != null) {
					instructions[i].release();
					instructions[i] = null;
				}
			}
			instructions = null;
		}
	}

}
