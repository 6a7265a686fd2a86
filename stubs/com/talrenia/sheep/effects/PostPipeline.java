/*
 * Stand-in for an outside post-processing library's pipeline: it takes the effects and the frame
 * calls PostFxScene makes and renders nothing of its own.
 */
package com.talrenia.sheep.effects;

import com.badlogic.gdx.Gdx;
import com.talrenia.jnz.callback.DoneListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Post effects over the frame: begin starts capturing a frame, the effects are applied in the
 * order they were added, and the listener is told when the frame is done. Frame buffers need
 * OpenGL ES 2.0, so it is supported where Gdx has a GL20 (the backend's stand-in hands out
 * framebuffer ids); nothing is drawn, so the frame is done as soon as it begins.
 */
public final class PostPipeline {
	/** Whether a new pipeline starts running at once. */
	public static boolean autoStart = true;
	private static boolean capturing;

	private final boolean desktop;
	private final List<Effect> effects = new ArrayList<Effect>();
	private DoneListener listener;
	private boolean running;
	private boolean rendering;

	public static boolean isSupported() {
		return Gdx.gl20 != null;
	}

	public static void setCapturing(boolean capturing) {
		PostPipeline.capturing = capturing;
	}

	public PostPipeline(boolean desktop) {
		this.desktop = desktop;
		this.running = autoStart;
	}

	public void setListener(DoneListener listener) {
		this.listener = listener;
	}

	public void addEffect(Effect effect) {
		effects.add(effect);
	}

	public void resume() {
		running = true;
	}

	public void pause() {
		running = false;
	}

	public boolean isRendering() {
		return rendering;
	}

	public void begin() {
		rendering = running && !effects.isEmpty();
		if (rendering && listener != null) {
			listener.onDone();
		}
	}

	public void destroy() {
		effects.clear();
		listener = null;
		running = false;
		rendering = false;
	}
}
