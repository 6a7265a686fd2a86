package com.talrenia.hedgehog.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnitTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unit conditions read from their records, bound to their owner and tested on it (-1 names the owner). */
@RunWith(RobolectricTestRunner.class)
public class ConditionFamilyTest {

	private static Condition read(Condition condition, ByteArrayOutputStream bytes, BattleUnitTest.Unit owner) throws IOException {
		condition.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		condition.bind(owner);
		return condition;
	}

	@Test
	public void conditionsCompareTheUnitsValues() throws IOException {
		BattleUnitTest.Unit unit = new BattleUnitTest.Unit();
		unit.customData = new int[] {0, 7};
		unit.states[3] = 5;
		unit.states[5] = 7;

		// customData[1] > states[3]
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(-1); out.writeByte(2); out.writeShort(1);
		out.writeByte(2);
		out.writeShort(-1); out.writeByte(0); out.writeShort(3);
		Condition pair = read(new PairCondition(), bytes, unit);

		// derived value 17 (x + width) == 12
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeShort(-1); out.writeByte(17); out.writeByte(0); out.writeShort(12);
		Condition derived = read(new ByteValueCondition(), bytes, unit);

		// customData[1] divides by 7, as expected
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeBoolean(true); out.writeShort(-1); out.writeShort(1); out.writeShort(0); out.writeShort(7); out.writeBoolean(true);
		Condition divisible = read(new ValueCompareCondition(), bytes, unit);

		assertTrue(pair.matches(unit));
		assertTrue(derived.matches(unit));
		assertTrue(divisible.matches(unit));
		unit.states[3] = 8;
		unit.customData[1] = 8;
		assertFalse(pair.matches(unit));
		assertFalse(derived.matches(unit));
		assertFalse(divisible.matches(unit));
	}
}
