package com.talrenia.hedgehog.core;

/**
 * Key state, one byte of flags per key code: held, pressed since the last frame, released since the
 * last frame. press and release come from input at any time; update, once a frame, turns what came
 * in since the previous frame into the pressed and released flags that conditions read.
 */
public final class ByteFlagMatcher {
	/** Flag bits per key; matches takes the kind 0, 1 or 2 as the bit number. */
	private static final byte HELD = 1, PRESSED = 2, RELEASED = 4;

	private static byte[] states;
	private static byte[] incoming;

	private ByteFlagMatcher() {
	}

	public static void init() {
		states = new byte[256];
		incoming = new byte[256];
	}

	public static void reset() {
		if (states == null) {
			init();
		}
		java.util.Arrays.fill(states, (byte) 0);
		java.util.Arrays.fill(incoming, (byte) 0);
	}

	public static void press(int keycode) {
		if (states == null) {
			init();
		}
		incoming[keycode & 0xFF] |= PRESSED;
		states[keycode & 0xFF] |= HELD;
	}

	public static void release(int keycode) {
		if (states == null) {
			init();
		}
		incoming[keycode & 0xFF] |= RELEASED;
		states[keycode & 0xFF] &= ~HELD;
	}

	/** Makes this frame's pressed and released flags from the input since the last update. */
	public static void update() {
		if (states == null) {
			init();
		}
		for (int k = 0; k < states.length; k++) {
			states[k] = (byte) ((states[k] & HELD) | incoming[k]);
			incoming[k] = 0;
		}
	}

	/** True when a key whose code is a bit of mask (codes 0 to 31) is held or was just pressed. */
	public static boolean test(int mask) {
		if (states == null) {
			return false;
		}
		for (int k = 0; k < 32; k++) {
			if ((mask & (1 << k)) != 0 && (states[k] & (HELD | PRESSED)) != 0) {
				return true;
			}
		}
		return false;
	}

	/** Kind 0 held, 1 pressed, 2 released: true when that flag of key id equals expected. */
	public static boolean matches(byte kind, byte id, boolean expected) {
		boolean set = states != null && kind >= 0 && kind < 3 && (states[id & 0xFF] & (1 << kind)) != 0;
		return set == expected;
	}
}
