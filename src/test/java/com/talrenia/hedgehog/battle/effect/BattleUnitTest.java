package com.talrenia.hedgehog.battle.effect;

import static org.junit.Assert.assertEquals;

import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.level.StageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A unit's hit points and mana stay within their maximums, and damage follows its modifiers. */
@RunWith(RobolectricTestRunner.class)
public class BattleUnitTest {

	/** A stage whose animation bank has no file behind it: no sheets, no sequences. */
	static StageManager stage() {
		StageManager stage = new StageManager();
		stage.setAnimationBank(new AnimationBank("none"));
		return stage;
	}

	/** A placeholder unit (the project's smallest concrete one) with its state and property slots. */
	public static final class Unit extends Placeholder {
		public Unit() {
			super(stage());
			states = new short[27];
			properties = new int[39];
		}
	}

	@Test
	public void currentValuesAreClampedToTheirMaximums() {
		Unit unit = new Unit();
		unit.setProperty(1, 100);
		unit.setProperty(0, 150);
		assertEquals(100, unit.getProperty(0));
		unit.addProperty(0, -130);
		assertEquals(0, unit.getProperty(0));
		unit.setProperty(0, 80);
		unit.setProperty(1, 50);
		assertEquals(50, unit.getProperty(0));
		unit.setProperty(3, 20);
		unit.setProperty(2, -4);
		assertEquals(0, unit.getProperty(2));
	}

	@Test
	public void damageTakesCritBonusAndTypeModifier() {
		Unit attacker = new Unit();
		Unit target = new Unit();
		attacker.setProperty(18, 5000);
		target.setProperty(30, 2000);
		// 200 * 1.5 for the crit, then +20% for type 0: 360.
		assertEquals(360, target.calcDamage(attacker, 200, 0, (byte) 0, true, true, false, false, 0));
		// Percent mode is max HP times the rate: 4000 at 5 gives 200.
		target.setProperty(1, 4000);
		assertEquals(200, target.calcDamage(attacker, 200, 5, (byte) 0, false, true, false, true, 0));
		assertEquals(0, target.calcDamage(attacker, 0, 5, (byte) 0, true, false, false, false, 0));
	}
}
