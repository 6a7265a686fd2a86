package com.talrenia.hedgehog.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrenia.sheep.entry.DataFiles.write;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.GHUF.ServiceFactory;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.Placeholder;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.core.ByteFlagMatcher;
import com.talrenia.hedgehog.core.EngineContext;
import com.talrenia.hedgehog.game.rule.condition.ConditionChecker;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.script.action.NopAction;
import com.talrenia.hedgehog.script.action.SetFpsAction;
import com.talrenia.hedgehog.ui.widget.UiManager;
import com.talrenia.hedgehog.ui.widget.UiManagerTest;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.DataFiles.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;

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
		StageManager stage = new StageManager();
		stage.setAnimationBank(new AnimationBank("none"));
		return unit(engine, stage, bytes.toByteArray());
	}

	private static BattleUnit unit(ScriptEngine engine, StageManager stage, byte[] block) throws IOException {
		write("script.test", block);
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
	public void anElseRuleAfterAHitWithoutConditionsIsSkipped() throws IOException {
		BattleUnit unit = load(new int[] { 0, 0, 20 }, new int[] { 1, 0, 40 });
		assertEquals(1000 / 20, dispatch(unit));
		assertEquals(1000 / 20, dispatch(unit));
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

	/**
	 * Instruction 19 opens the list 11.u over the started engine, whose main script hands the form
	 * to setInteractiveDialogForm; the item pressed becomes the level of misc text 0, which a
	 * KindCondition in the next rule compares.
	 */
	@Test
	public void aListChoiceReachesTheKindCondition() throws IOException {
		// game data as the start's (no records) but for misc text 0: no title, three items
		Bytes data = new Bytes();
		data.write(new byte[] {1, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0});
		for (int i = 0; i < 9; i++) {
			data.writeShort(1);
			data.write(new byte[8]);
		}
		data.writeShort(0);
		for (int i = 0; i < 15; i++) {
			data.writeShort(i == 3 ? 1 : 0);
			if (i == 3) {
				data.writeInt(-1);
				data.writeByte(3);
				data.write(new byte[12]);
			}
		}
		write(AssetLoader.appendSegmentFive(new StringBuilder()).toString(), data.toByteArray());
		write("main.js", ("var game; function hs_main(engine) { game = engine; }\n"
				+ "function list_onLoad(form) { game.setInteractiveDialogForm(form, form.getControl(0), form.getControl(1)); }")
				.getBytes("UTF-8"));
		// the form: a title and a list (selectable, its first item the template) of 20-pixel items
		Bytes form = UiManagerTest.dialog("list", 0, 0, 200, 100, 2);
		UiManagerTest.base(form, 2, "title", 0, 0, 200, 20, 7);
		UiManagerTest.base(form, 12, "items", 0, 20, 200, 80, 7);
		form.writeShort(1);
		UiManagerTest.base(form, 10, "item", 0, 0, 200, 20, 7);
		form.writeShort(0);
		form.writeByte(5);
		form.writeByte(0);
		write(AssetLoader.appendNamed(new StringBuilder(), "11.u").toString(), form.toByteArray());
		Robolectric.buildActivity(Tiger.class).setup();
		GameApi api = GameApi.getInstance();
		Level level = new Level(api.getSceneAddin(), null);
		api.getSceneRenderer(0).setGame(level);
		api.getSceneRenderer(1).setGame(level);

		// rule 0 opens the list (misc text 0, 11.u, paused); rule 1 (KindCondition: misc text 0
		// at level 1) sets 40 fps
		Bytes block = new Bytes();
		block.writeShort(1);
		block.writeShort(2);
		block.write(new byte[] {0, 0, 4});
		block.writeShort(0);
		block.writeShort(1);
		block.writeShort(19);
		block.writeShort(0);
		block.writeShort(11);
		block.writeBoolean(true);
		block.write(new byte[] {0, 0, 4});
		block.writeShort(1);
		block.writeShort(9);
		block.writeShort(0);
		block.writeByte(1);
		block.writeShort(1);
		block.writeShort(31);
		block.writeByte(40);
		ScriptEngine script = api.getScriptAddin();
		BattleUnit unit = unit(script, api.getSceneAddin(), block.toByteArray());
		script.dispatch(unit);
		assertFalse(script.step());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		// a tap on the second item
		UiManager.getInstance().dispatchMouse(0, 50, 50, 0, 0, 0);
		UiManager.getInstance().dispatchMouse(1, 50, 50, 0, 0, 0);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(script.step());
		script.dispatch(unit);
		assertTrue(script.step());
		assertEquals(1000 / 40, EngineContext.getFrameInterval());
	}
}
