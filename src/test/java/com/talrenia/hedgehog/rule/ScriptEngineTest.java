package com.talrenia.hedgehog.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.GHUF.ServiceFactory;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.Placeholder;
import com.talrenia.hedgehog.core.ByteFlagMatcher;
import com.talrenia.hedgehog.core.EngineContext;
import com.talrenia.hedgehog.game.rule.condition.ConditionChecker;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.script.action.NopAction;
import com.talrenia.hedgehog.script.action.SetFpsAction;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Event scripts in the block format ScriptEngine.loadBlocks reads (a file in the data folder),
 * built by GameEngine's node factory and gated by its matcher. Each rule ends in SetFps
 * instructions, so the frame interval shows which rule ran last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScriptEngineTest {
	private ScriptEngine engine;
	private int starts;

	@Before
	public void setUp() {
		AssetLoader.initialize(Robolectric.buildActivity(Tiger.class).get());
		engine = new ScriptEngine();
		engine.setFactory(new ServiceFactory());
		engine.setMatcher(new ConditionChecker());
		engine.setCompletion(() -> starts++);
		ByteFlagMatcher.reset();
	}

	/**
	 * One block; each rule is {type, condition count (each: PlayerState, key 5 held), fps set in
	 * order...}, with gate 4 (always) and a NopAction first.
	 */
	private BattleUnit load(int[]... rules) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeShort(rules.length);
		for (int[] r : rules) {
			out.writeByte(0);
			out.writeByte(r[0]);
			out.writeByte(4);
			out.writeShort(r[1]);
			for (int c = 0; c < r[1]; c++) {
				out.writeShort(10);
				out.writeByte(5);
				out.writeByte(0);
				out.writeBoolean(true);
			}
			out.writeShort(r.length - 1);
			out.writeShort(22);
			out.writeInt(0);
			for (int i = 2; i < r.length; i++) {
				out.writeShort(31);
				out.writeByte(r[i]);
			}
		}
		write("script.test", bytes.toByteArray());
		StageManager stage = new StageManager();
		stage.setAnimationBank(new AnimationBank("none"));
		BattleUnit unit = new Placeholder(stage) {
		};
		unit.setBlock(engine.loadBlocks("script.test")[0]);
		return unit;
	}

	/** Dispatches once and runs what started; returns the frame interval then. */
	private int dispatch(BattleUnit unit) {
		engine.dispatch(unit);
		if (unit.isRunning()) {
			assertTrue(engine.step());
			assertFalse(unit.isRunning());
		}
		return EngineContext.getFrameInterval();
	}

	@Test
	public void aRuleLoadsAndItsInstructionsRunInOrder() throws IOException {
		BattleUnit unit = load(new int[] { 0, 0, 20, 40 });
		assertEquals(1, unit.getBlock().getRules().length);
		engine.dispatch(unit);
		Instruction[] ins = unit.getInstructions();
		assertEquals(3, ins.length);
		assertTrue(ins[0] instanceof NopAction && ins[2] instanceof SetFpsAction);
		assertEquals(1, starts);
		assertTrue(engine.step());
		assertEquals(1000 / 40, EngineContext.getFrameInterval());
	}

	@Test
	public void anElseRuleRunsOnlyWhenTheRuleBeforeFails() throws IOException {
		int[][] rules = { { 0, 1, 40 }, { 1, 0, 20 } };
		assertEquals(1000 / 20, dispatch(load(rules)));
		ByteFlagMatcher.press(5);
		assertEquals(1000 / 40, dispatch(load(rules)));
	}

	@Test
	public void dispatchResumesAfterTheLastHitAndAStopRuleEndsThePass() throws IOException {
		BattleUnit unit = load(new int[] { 0, 0, 20 }, new int[] { 2, 0, 40 }, new int[] { 0, 0, 10 });
		assertEquals(1000 / 20, dispatch(unit));
		assertEquals(1000 / 40, dispatch(unit));
		assertEquals(1000 / 40, dispatch(unit));
		assertEquals(2, starts);
		assertEquals(1000 / 20, dispatch(unit));
	}
}
