package com.talrenia.hedgehog.battle.effect2;

import static org.junit.Assert.assertEquals;

import com.talrenia.hedgehog.battle.effect.BattleUnitTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
