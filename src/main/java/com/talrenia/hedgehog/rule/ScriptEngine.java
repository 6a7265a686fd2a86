/*
 * Loads rule blocks from an asset, finds the first matching rule in a ScriptState's block and runs
 * that rule's instructions step by step. dispatch scans rules from the state's pc, and a hit goes
 * through ScriptRule.apply, which calls start to make that state current and notify the
 * Completion. step then executes instructions until one pauses or ends the sequence. Actor id
 * replacements kept here are read by ScriptBase. setFactory must precede loadBlocks, and
 * setCompletion must precede any hit.
 */
package com.talrenia.hedgehog.rule;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.sheep.cache.IntSparseCache;
import com.talrenia.sheep.canvas.AssetLoader;

/**
 * 脚本引擎: 加载规则块, 匹配规则并逐条执行规则的指令
 */
public final class ScriptEngine extends AnimationContext {

	/** (上下文匹配器) **/
	private Matcher2 matcher;
	/** 当前正在执行的脚本状态 **/
	private ScriptState state;
	/** 替换数据容器 **/
	private IntSparseCache replaceActors;
	/** 规则工厂 **/
	private NodeFactory factory;
	/** 开始执行指令时通知的回调 **/
	private Completion completion;
	/** 当前执行的指令下标 **/
	private int ruleIndex;
	/** (指令数量) **/
	private int ruleCount;

	/** (添加actor的替换id) **/
	public final void addReplaceActor(int actor, int L1) {
		// 该脚本引擎的替换容器
		if (replaceActors == null) {
			replaceActors = new IntSparseCache();
		}
		replaceActors.put(actor, L1);
	}

	/** (删除actor) **/
	public final void removeReplaceActor(int actor) {
		if (replaceActors != null) {
			replaceActors.remove(actor);
		}
	}

	/** (清除actor) **/
	public final void clearReplaceActor() {
		if (replaceActors != null) {
			replaceActors.clear();
		}
	}

	/** (获取替换后的ActorID, 没有替换时返回原id) **/
	public final int getReplaceActorID(int s) {
		if (replaceActors != null) {
			// Example: after addReplaceActor(5, 12), id 5 resolves to 12 while id 6 stays 6.
			return replaceActors.get(s, s);
		}
		return s;
	}

	@Override
	public final void setup(GameEngine engine) {
		super.register(this);
	}

	@Override
	public final void dispose() {
		matcher = null;
		// factory must be set before dispose, because it is released without a null check.
		factory.release();
		factory = null;
		if (replaceActors != null) {
			replaceActors.clear();
			replaceActors = null;
		}
	}

	/**
	 * 上下文匹配器
	 */
	public final void setMatcher(Matcher2 matcher) {
		this.matcher = matcher;
	}

	/**
	 * 设置规则的工厂
	 */
	public final void setFactory(NodeFactory factory) {
		this.factory = factory;
	}

	/**
	 * 获取规则的工厂
	 */
	protected final NodeFactory getFactory() {
		return factory;
	}

	/**
	 * 加载Block数组
	 */
	public final ScriptBlock[] loadBlocks(String path) throws IOException {
		// The asset holds a short block count followed by each block's data. The stream is closed
		// in finally even if a read fails.
		InputStream in = AssetLoader.openAsset(path);
		DataInputStream din = new DataInputStream(in);
		try {
		// 读取Block的数量
		short newSize = din.readShort();
		ScriptBlock[] blocks = new ScriptBlock[newSize];
		for (int i = 0; i < blocks.length; i++) {
			ScriptBlock block = new ScriptBlock(this);
			block.load(din);
			blocks[i] = block;
		}
		return blocks;
		} finally {
			din.close();
		}
	}


	/**
	 * 从当前的pc开始匹配规则, 命中时开始执行该规则的指令
	 */
	public final void dispatch(ScriptState state) {
		// (这里获取旧的Pc,也就是当前的地址)
		int pc = state.getPc();
		// 获取当前的指令快
		ScriptRule[] rules = state.getBlock().getRules();
		// 在该指令块中循环
		for (; pc < rules.length; pc++) {
			// 当前指令
			ScriptRule rule = rules[pc];
			// 普通规则, 命中则开始执行并返回
			if (rule.type == ScriptRule.init) {
				// A hit starts the rule's instructions and leaves pc at the next rule, so the next
				// dispatch resumes after it; for example, a hit at index 1 leaves pc at 2.
				if (rule.apply(this, matcher, state, pc)) {
					return;
				}
			}

			// 当前是否为else,
			else if (rule.type == ScriptRule.elzz) {
				// An else-type rule reads the rule before it, so it must never be first in its
				// block.
				ScriptRule lastRule = rules[pc - 1];
				// If the previous rule hit or was itself skipped, this rule is marked skipped, so
				// a chain of else rules all skip after one hit.
				if (lastRule.state == ScriptRule.executed || lastRule.state == ScriptRule.executing) {
					rule.state = ScriptRule.executing;
					continue;
				}
				if (rule.apply(this, matcher, state, pc)) {
					return;
				}
			}
			// 当前是否为结束
			else if (rule.type == ScriptRule.ends) {
				// 命中后跳过该Block剩余的规则
				if (rule.apply(this, matcher, state, pc)) {
					// Moving pc to the end makes the next dispatch skip the loop and reset pc to
					// 0, restarting the block from the top.
					state.setPc(rules.length);
					return;
				}
			}
			// 当前是否为else且命中后结束
			else if (rule.type == ScriptRule.skik_true) {
				ScriptRule lastRule = rules[pc - 1];
				if (lastRule.state == ScriptRule.executed || lastRule.state == ScriptRule.executing) {
					rule.state = ScriptRule.executing;
					continue;
				}
				if (rule.apply(this, matcher, state, pc)) {
					state.setPc(rules.length);
					return;
				}
			}
		}
		// 将指针返回到原始位置
		state.setPc(0);
	}



	/**
	 * 执行当前状态的指令, 指令暂停时返回false, 执行完毕时返回true
	 */
	public final boolean step() {
		// Runs the instructions of the state set by start, resuming at ruleIndex. Codes other than
		// 0, 1 and 2 fall through to the next instruction like 0.
		while (ruleIndex < ruleCount) {
			// ruleIndex is advanced before execute, so after a pause the next call resumes at the
			// following instruction.
			Instruction ins = state.getInstructions()[ruleIndex++];
			byte returnV = ins.execute(state);
			// 0 = 继续执行下一条指令
			// 1 = 暂停, 返回false
			// 2 = 结束执行
			if (returnV == 0) {
				continue;
			}
			// 当前任务挂起
			else if (returnV == 1) {
				return false;
			} else if (returnV == 2) {
				break;
			}
		}
		// 执行完毕, 返回true
		if (state != null) {
			// (标记当前状态为未运行)
			state.setRunning(false);
			// The state is marked not running and dropped, whether the sequence ran out or an
			// instruction returned 2.
			this.state = null;
		}
		return true;
	}

	public final void start(ScriptState state) {
		// Makes this state the one step runs from its first instruction. completion must already
		// be set, because it is called unguarded.
		this.state = state;
		ruleIndex = 0;
		ruleCount = state.getInstructions().length;
		completion.complete();
	}

	/**
	 * 开始执行指令时通知的回调
	 */
	public final void setCompletion(Completion completion) {
		this.completion = completion;
	}

	@Override
	public final void setContext(Object path) {
	}

}
