package com.talrenia.hedgehog.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.battle.effect.PassiveBuff;
import com.talrenia.hedgehog.engine.logic.Action;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.module.bullet.BulletManager;
import com.talrenia.hedgehog.tilemap.TileMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Actions read from their records set and widen the clip rect of the unit's level. */
@RunWith(RobolectricTestRunner.class)
public class ClipActionsTest {

	private static Action read(Action action, short... values) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (action instanceof RectAction) {
			out.writeBoolean(values.length > 0);
		}
		for (short v : values) {
			out.writeShort(v);
		}
		action.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return action;
	}

	@Test
	public void rectSetsTheClipAndOffsetWidensIt() throws Exception {
		StageManager stage = new StageManager();
		stage.setAnimationBank(new AnimationBank("none"));
		BulletManager bullets = new BulletManager();
		bullets.attach(stage);
		stage.attach(bullets);
		Level level = new Level(stage, null);
		level.setCamera(new TileMap());
		PassiveBuff unit = new PassiveBuff(stage);
		unit.setBattleField(level);

		assertEquals(0, read(new RectAction(), (short) 10, (short) 20, (short) 30, (short) 40).execute(unit));
		assertEquals(0, read(new OffsetAction(), (short) 2, (short) 1, (short) 3, (short) 4).execute(unit));
		StatBlock clip = level.getBounds();
		assertEquals(8, clip.x);
		assertEquals(19, clip.y);
		assertEquals(35, clip.width);
		assertEquals(45, clip.height);
		read(new RectAction()).execute(unit);
		assertNull(level.getBounds());
	}
}
