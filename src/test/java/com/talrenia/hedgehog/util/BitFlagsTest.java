package com.talrenia.hedgehog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrenia.hedgehog.battle.effect.BattleUnitTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Flag masks and the operation codes that scripts and actions write values with. */
@RunWith(RobolectricTestRunner.class)
public class BitFlagsTest {

	@Test
	public void flagsAreSetTestedAndClearedByMask() {
		short flags = BitFlags.setBits((short) 0, 1 | 8);
		assertTrue(BitFlags.isSet(flags, 8));
		assertFalse(BitFlags.isSet(flags, 2));
		flags = BitFlags.clearBits(flags, 8);
		assertFalse(BitFlags.isSet(flags, 8));
		assertTrue(BitFlags.isSet(flags, 1));
		// bit 15 of a short survives a set and a clear of other bits
		flags = BitFlags.clearBits(BitFlags.setBits((short) 0, 0x8000), 1);
		assertTrue(BitFlags.isSet(flags, 0x8000));
	}

	@Test
	public void bitCodesAndTheTwoOperandRandomRange() {
		assertEquals(0x0F, BitFlags.apply((byte) 7, 0x0C, 0x03));
		assertEquals(0x09, BitFlags.apply((byte) 9, 0x0C, 0x05));
		for (int i = 0; i < 50; i++) {
			int r = BitFlags.compute((byte) 6, 0, 9, 4);
			assertTrue(r >= 4 && r <= 9);
		}
	}

	@Test
	public void facingTurnsToItsOpposite() {
		assertEquals(1, BitFlags.reverseDirection((byte) 0));
		assertEquals(0, BitFlags.reverseDirection((byte) 1));
		assertEquals(3, BitFlags.reverseDirection((byte) 2));
		assertEquals(2, BitFlags.reverseDirection((byte) 3));
		assertEquals(5, BitFlags.reverseDirection((byte) 5));
	}

	@Test
	public void valuesGoToTheUnitTargetOfTheirType() {
		BattleUnitTest.Unit unit = new BattleUnitTest.Unit();
		unit.customData = new int[2];
		unit.unifiedCustomData = new int[2];
		BitFlags.setTargetValue(unit, (byte) 2, (short) 1, 5, (byte) 1);
		BitFlags.setTargetValue(unit, (byte) 2, (short) 1, 5, (byte) 3);
		assertEquals(25, unit.getCustomData(1));
		BitFlags.setTargetValue(unit, (byte) 8, (short) 0, 6, (byte) 7);
		BitFlags.setTargetValue(unit, (byte) 8, (short) 0, 2, (byte) 8);
		assertEquals(4, unit.unifiedCustomData[0]);
		BitFlags.setTargetValue(unit, (byte) 1, (short) 1, 10, (byte) 0);
		assertEquals(10, unit.getProperty(1));
		// a unit type without a unit, and a type with nothing to write, change nothing
		BitFlags.setTargetValue(null, (byte) 2, (short) 1, 5, (byte) 0);
		BitFlags.setTargetValue(unit, (byte) 5, (short) 1, 5, (byte) 0);
		assertEquals(25, unit.getCustomData(1));
	}
}
