package com.talrenia.hedgehog.ui.render;

/**
 * Tells the drawing side that the whole scene has changed, as after a scene load. The frame is
 * drawn afresh every time, so there is nothing to mark.
 */
public final class Renderer {
	private Renderer() {
	}

	public static void invalidate() {
	}
}
