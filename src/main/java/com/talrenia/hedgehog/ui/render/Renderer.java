package com.talrenia.hedgehog.ui.render;

/**
 * Tells the drawing side that the whole scene has changed, as after a scene load.
 */
public final class Renderer {
	private static volatile boolean invalid;

	private Renderer() {
	}

	public static void invalidate() {
		invalid = true;
	}
}
