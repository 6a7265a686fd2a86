package com.talrenia.hedgehog.util;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;

/**
 * Flag masks and the value operations that scripts and actions apply to stored values.
 * Flags are tested and changed by mask (1, 2, 4, ...), not by bit number.
 * <p>
 * Operation codes are Bounds.compute's: 0 set, 1 add, 2 subtract, 3 multiply, 4 divide,
 * 5 remainder, 6 a random value from v to v2, 7 set, 8 clear, 9 flip the bits of v.
 * <p>
 * Target types (as ScriptBase.evaluateOperand reads them): 0, 1, 2 and 8 are unit states,
 * properties, custom data and unified custom data; 3 a system variable, 4 a task, 6 a goods
 * count. Type 5 (derived status) and 7 have nothing to write.
 */
public final class BitFlags {

	private BitFlags() {
	}

	/** True when any bit of mask is set in flags. */
	public static boolean isSet(int flags, int mask) {
		return (flags & mask) != 0;
	}

	public static boolean has(int flags, int mask) {
		return isSet(flags, mask);
	}

	public static boolean hasFlag(int flags, int mask) {
		return isSet(flags, mask);
	}

	public static boolean test(int flags, int mask) {
		return isSet(flags, mask);
	}

	public static short setBits(short flags, int mask) {
		return (short) (flags | mask);
	}

	public static short set(short flags, int mask) {
		return setBits(flags, mask);
	}

	public static short setBit(short flags, int mask) {
		return setBits(flags, mask);
	}

	public static short clearBits(short flags, int mask) {
		return (short) (flags & ~mask);
	}

	public static short clear(short flags, int mask) {
		return clearBits(flags, mask);
	}

	/** Combines cur with v by Bounds.compute's table; op 6 gives a random value from v to v2. */
	public static int apply(byte op, int cur, int v, int v2) {
		return Bounds.compute(op == 6 ? v2 : cur, op, v);
	}

	public static int apply(byte op, int cur, int v) {
		return apply(op, cur, v, v);
	}

	public static int compute(byte op, int cur, int v, int v2) {
		return apply(op, cur, v, v2);
	}

	public static int compute(byte op, int cur, int v) {
		return apply(op, cur, v, v);
	}

	public static int calculate(byte op, int cur, int v, int v2) {
		return apply(op, cur, v, v2);
	}

	public static int applyModifier(byte op, int cur, int v) {
		return apply(op, cur, v, v);
	}

	/**
	 * Writes value into slot of the target of the given type, combined with the old value by the
	 * operation mode. Types 3, 4 and 6 need no unit; the unit types do nothing for a null unit.
	 */
	public static void setTargetValue(BattleUnit unit, byte type, short slot, int value, byte mode) {
		GameData data;
		switch (type) {
		case 0:
			if (unit != null) {
				unit.setBaseInfo(slot, (short) apply(mode, unit.states[slot], value));
			}
			break;
		case 1:
			if (unit != null) {
				unit.setProperty(slot, apply(mode, unit.properties[slot], value));
			}
			break;
		case 2:
			if (unit != null) {
				unit.setCustomData(slot, apply(mode, unit.getCustomData(slot), value));
			}
			break;
		case 8:
			if (unit != null) {
				unit.unifiedCustomData[slot] = apply(mode, unit.unifiedCustomData[slot], value);
			}
			break;
		case 3:
			data = GameApi.getInstance().getGameDataAddin();
			data.getSystemVariate(slot).setValue(apply(mode, data.getSystemVariate(slot).getValue(), value));
			break;
		case 4:
			data = GameApi.getInstance().getGameDataAddin();
			data.getTask(slot).setValue((short) apply(mode, data.getTask(slot).getValue(), value));
			break;
		case 6:
			data = GameApi.getInstance().getGameDataAddin();
			data.getGoods(slot).setCount(apply(mode, data.getGoods(slot).getCount(), value));
			break;
		default:
			break;
		}
	}

	public static void apply(BattleUnit unit, byte type, short slot, int value, byte mode) {
		setTargetValue(unit, type, slot, value, mode);
	}

	public static void execute(BattleUnit unit, byte type, short slot, int value, byte mode) {
		setTargetValue(unit, type, slot, value, mode);
	}

	/** Facing 0 up, 1 down, 2 left, 3 right: gives the opposite facing; other values stay. */
	public static byte reverseDirection(byte dir) {
		return dir >= 0 && dir < 4 ? (byte) (dir ^ 1) : dir;
	}

	public static byte oppositeDirection(byte dir) {
		return reverseDirection(dir);
	}

	/** Turns the stored two-character escape \n of table text into line breaks. */
	public static String format(String text) {
		return text == null ? null : text.replace("\\n", "\n");
	}

	public static String resolveText(String text) {
		return format(text);
	}
}
