package com.talrenia.hedgehog.battle.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.anim.EquipmentInstance;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.battle.effect2.ItemGrantAction;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.DataFiles;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The bag of a hero on the engine as Tiger starts it, with game data the test writes in the data
 * folder: one slot group of one position, equipment 0 (decomposes for no money into one goods 0),
 * goods 0 and hero job 0.
 */
@RunWith(RobolectricTestRunner.class)
public class BagManagerTest {
	private ActivityController<Tiger> controller;
	private GameData data;
	private PlayerCharacter hero;
	private BagManager bag;

	// a record's template: group, slot, id, name, order, brief, detail, price, composition parts
	private static void template(DataFiles.Bytes out) throws IOException {
		out.write(new byte[3 * 2 + 5 * 4 + 2]);
	}

	@Before
	public void start() throws IOException {
		controller = Robolectric.buildActivity(Tiger.class);
		AssetLoader.initialize(controller.get());
		DataFiles.Bytes out = new DataFiles.Bytes();
		out.write(new byte[] {1, 1, 1, 0, 0});
		out.writeInt(1);
		out.writeInt(0);                                      // header reference
		out.writeByte(1); out.writeInt(1);                    // one slot group of one position
		for (int i = 0; i < 9; i++) { out.writeShort(1); out.write(new byte[8]); }
		out.writeShort(0);                                    // checksum
		for (int i = 0; i < 5; i++) out.writeShort(0);
		out.writeShort(1); template(out);                     // 5 equipment
		// one decomposition: one part, goods 0 x1, then money and three reserves
		out.writeShort(1); out.writeShort(1); out.writeByte(1); out.writeShort(0); out.writeInt(1); out.write(new byte[4 * 4]);
		// nothing composable, type 0, level limit 0, score, stats, level, no custom data
		out.writeShort(0); out.write(new byte[1 + 2 + 4 + 234 * 4 + 2 + 2]);
		out.writeShort(1); template(out); out.write(new byte[2 + 2 + 39 * 4 + 9]); // 6 goods
		out.writeShort(0); out.writeShort(0);                 // 7, 8
		out.writeShort(1); out.writeByte(0); out.writeShort(1); out.writeShort(99); out.write(new byte[39 * 24]); // 9 hero, levels 1 to 99
		for (int i = 10; i < 15; i++) out.writeShort(0);
		DataFiles.write(AssetLoader.appendSegmentFive(new StringBuilder()).toString(), out.toByteArray());
		controller.setup();
		data = GameApi.getInstance().getGameDataAddin();
		// the bag outlives the engine: each test starts with an empty one
		BagManager.getInstance().dispose();
		hero = new PlayerCharacter(GameApi.getInstance().getSceneAddin());
		short[] states = new short[27];
		states[10] = -1;
		hero.initState(states, null, null);
		bag = BagManager.getInstance();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void swappingInAPieceFromAFullBagKeepsTheDisplacedOne() {
		bag.setEquipmentCapacity(1);
		EquipmentInstance worn = data.getEquipment(0).create();
		EquipmentInstance spare = data.getEquipment(0).create();
		hero.putOnEquipment(worn);
		hero.addEquipment(spare);
		hero.putOnEquipment(spare);
		assertSame(spare, hero.getPutOnEquipment((byte) 0)[0]);
		assertSame(worn, hero.getEquipmentList().get(0));
	}

	@Test
	public void aBagLoadedTwiceStillTakesGoods() throws IOException {
		bag.setGoodsCapacity(2);
		hero.addGoods(0, 1);
		DataFiles.Bytes save = new DataFiles.Bytes();
		bag.writeTo(save);
		for (int i = 0; i < 2; i++) {
			bag.load(new DataInputStream(new ByteArrayInputStream(save.toByteArray())));
		}
		hero.addGoods(0, 1);
		assertEquals(2, data.getGoods(0).getCount());
	}

	@Test
	public void decomposingIntoAFullBagIsRefused() {
		bag.setGoodsCapacity(1);
		hero.addGoods(0, 1);
		assertNull(hero.decompostition(data.getEquipment(0), 0));
	}

	@Test
	public void grantingEquipmentInRandomModeAddsTheDrawnAmount() throws Exception {
		bag.setEquipmentCapacity(2);
		// the action grants to the level's active hero, which only a loaded level sets
		Field active = Level.class.getDeclaredField("activeObject");
		active.setAccessible(true);
		active.set(null, hero);
		// equipment 0, mode 3 (add a random amount), from 2 to 2
		DataFiles.Bytes out = new DataFiles.Bytes();
		out.writeByte(1); out.writeShort(0); out.writeByte(3); out.writeInt(2); out.writeInt(2);
		ItemGrantAction grant = new ItemGrantAction();
		grant.load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
		grant.run(hero);
		active.set(null, null);
		assertEquals(2, hero.getEquipmentList().size());
	}
}
