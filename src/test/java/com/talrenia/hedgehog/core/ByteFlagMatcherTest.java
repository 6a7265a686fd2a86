package com.talrenia.hedgehog.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Key state as the engine feeds it (press/release between frames, update once a frame). */
public class ByteFlagMatcherTest {

	@Test
	public void pressedAndReleasedLastOneFrameWhileHeldLasts() {
		ByteFlagMatcher.init();
		ByteFlagMatcher.press(20);
		ByteFlagMatcher.update();
		assertTrue(ByteFlagMatcher.matches((byte) 0, (byte) 20, true));
		assertTrue(ByteFlagMatcher.matches((byte) 1, (byte) 20, true));
		assertTrue(ByteFlagMatcher.test(1 << 20));
		assertFalse(ByteFlagMatcher.test(1 << 21));

		ByteFlagMatcher.update();
		assertTrue(ByteFlagMatcher.matches((byte) 0, (byte) 20, true));
		assertTrue(ByteFlagMatcher.matches((byte) 1, (byte) 20, false));

		ByteFlagMatcher.release(20);
		ByteFlagMatcher.update();
		assertTrue(ByteFlagMatcher.matches((byte) 0, (byte) 20, false));
		assertTrue(ByteFlagMatcher.matches((byte) 2, (byte) 20, true));
	}

	@Test
	public void aTapBetweenFramesStillCountsAsPressedAndResetForgetsKeys() {
		ByteFlagMatcher.init();
		ByteFlagMatcher.press(5);
		ByteFlagMatcher.release(5);
		ByteFlagMatcher.update();
		assertTrue(ByteFlagMatcher.matches((byte) 1, (byte) 5, true));
		assertTrue(ByteFlagMatcher.test(1 << 5));

		ByteFlagMatcher.press(6);
		ByteFlagMatcher.reset();
		ByteFlagMatcher.update();
		assertTrue(ByteFlagMatcher.matches((byte) 0, (byte) 6, false));
		assertTrue(ByteFlagMatcher.matches((byte) 1, (byte) 6, false));
	}
}
