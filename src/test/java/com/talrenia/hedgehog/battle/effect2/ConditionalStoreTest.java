package com.talrenia.hedgehog.battle.effect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.BattleUnitTest;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.module.bullet.BulletManager;
import com.talrenia.hedgehog.setup.SceneFactory;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.DataFiles.Bytes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An effect2 action read from its record and run on its owner. */
@RunWith(RobolectricTestRunner.class)
public class ConditionalStoreTest {

	@Test
	public void storesItsValueOrTheIndexedCustomValueAsPriority() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(-1);
		out.writeBoolean(true);
		out.writeInt(2);
		ConditionalStore action = new ConditionalStore();
		action.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		BattleUnitTest.Unit unit = new BattleUnitTest.Unit();
		unit.customData = new int[] {0, 0, 9};
		action.attach(unit);
		assertEquals(0, action.run(unit));
		assertEquals(9, unit.getPriorityLevel());
	}

	/** A level of two units on a 3 x 2 map of 16 x 8 tiles; only cell 5 (column 2, row 1) has terrain 4. */
	private static Level level() throws IOException {
		AssetLoader.initialize(Robolectric.buildActivity(Tiger.class).get());
		Bytes out = new Bytes();
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		write("e2_bank", out.toByteArray());
		out = new Bytes();
		out.writeInt(1);
		for (int v : new int[] {16, 8, 3, 2, 1, 1, 0, 0, 0, 0}) {
			out.writeShort(v);
		}
		out.writeInt(0);
		for (int i = 0; i < 6; i++) {
			out.writeShort(-1);
		}
		out.writeShort(0);
		out.writeShort(0);
		out.write(new byte[] {1, 1, 1, 1, 1, 4});
		write(AssetLoader.appendShortB(new StringBuilder(), (short) 0).toString(), out.toByteArray());
		out = new Bytes();
		out.writeShort(2);
		for (int k = 0; k < 2; k++) {
			out.writeShort(27);
			for (int i = 0; i < 27; i++) {
				out.writeShort(i == 0 ? 1 : i == 10 ? -1 : 0);
			}
			out.writeShort(2);
			out.writeInt(0);
			out.writeInt(0);
			out.writeShort(0);
		}
		write("e2_units", out.toByteArray());

		StageManager stage = new StageManager();
		stage.setAnimationBank(new AnimationBank("e2_bank"));
		stage.setActorFactory(SceneFactory.getDefault());
		BulletManager bullets = new BulletManager();
		bullets.attach(stage);
		stage.attach(bullets);
		Level.setTemplates(new PlayerCharacter[0]);
		Level level = new Level(stage, null);
		level.setCamera(new TileMap().getMap(0));
		level.load("e2_units");
		return level;
	}

	private static void place(BattleUnit owner, int mode) throws IOException {
		Bytes out = new Bytes();
		out.writeShort(1);
		out.writeShort(0);
		out.writeShort(1);
		out.writeByte(4);
		out.writeByte(mode);
		RandomPlaceAction action = new RandomPlaceAction();
		action.load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
		action.attach(owner);
		action.run(owner);
	}

	@Test
	public void randomPlaceSetsTheTileCentreAndSkipsAnEmptyView() throws IOException {
		Level level = level();
		BattleUnit unit = level.getObject(1);
		// mode 0 with cell 5 (at 32, 8) outside an 8 x 4 view places nothing
		level.getCamera().setViewSize(8, 4);
		place(level.getObject(0), 0);
		assertEquals(0, unit.customData[0]);
		// mode 1 places at the centre of cell 5
		place(level.getObject(0), 1);
		assertEquals(40, unit.customData[0]);
		assertEquals(12, unit.customData[1]);
	}

	@Test
	public void anyConditionModeReplacesWithTheFirstMatchingUnit() throws IOException {
		Level level = level();
		BattleUnit owner = level.getObject(0);
		BattleUnit unit = level.getObject(1);
		unit.states[18] = 4;
		// the owner itself, any unit kind, mode 1 with one condition: flag bit 2 set
		Bytes out = new Bytes();
		out.writeShort(-1);
		out.writeByte(-1);
		out.writeByte(1);
		out.writeShort(1);
		out.writeByte(1);
		out.writeByte(2);
		out.writeBoolean(true);
		ConditionalActionGroup action = new ConditionalActionGroup();
		action.load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
		action.attach(owner);
		action.run(owner);
		assertSame(unit, owner.resolveReplace(owner));
	}

	@Test
	public void variableSetWritesTheProperty() throws IOException {
		Bytes out = new Bytes();
		out.writeShort(-1);
		out.writeInt(1);
		out.writeInt(100);
		out.writeInt(0);
		VariableSetAction action = new VariableSetAction();
		action.load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
		BattleUnitTest.Unit unit = new BattleUnitTest.Unit();
		action.attach(unit);
		action.run(unit);
		assertEquals(100, unit.getProperty(1));
	}
}
