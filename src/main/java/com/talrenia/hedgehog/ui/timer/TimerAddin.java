package com.talrenia.hedgehog.ui.timer;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.ui.js.JsEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Add-in slot 15: script timers counted in frames. update runs once a frame and calls each
 * timer's function when its count runs out; a repeating timer starts again.
 */
public class TimerAddin extends AnimationContext {
	private static final class Timer {
		final String function;
		final int frames;
		final boolean repeat;
		int left;

		Timer(String function, int frames, boolean repeat) {
			this.function = function;
			this.frames = frames;
			this.repeat = repeat;
			this.left = frames;
		}
	}

	private final List<Timer> timers = new ArrayList<Timer>();
	private JsEngine script;

	public void schedule(String function, int frames, boolean repeat) {
		timers.add(new Timer(function, frames, repeat));
	}

	public void cancel(String function) {
		for (int i = timers.size() - 1; i >= 0; i--) {
			if (timers.get(i).function.equals(function)) {
				timers.remove(i);
			}
		}
	}

	public void update() {
		for (Timer timer : new ArrayList<Timer>(timers)) {
			if (timers.contains(timer) && --timer.left <= 0) {
				if (timer.repeat) {
					timer.left = timer.frames;
				} else {
					timers.remove(timer);
				}
				if (script != null) {
					script.call(timer.function);
				}
			}
		}
	}

	@Override
	public void setup(GameEngine engine) {
	}

	@Override
	public void setContext(Object context) {
		if (context instanceof JsEngine) {
			script = (JsEngine) context;
		}
	}

	@Override
	public void dispose() {
		timers.clear();
		script = null;
	}
}
