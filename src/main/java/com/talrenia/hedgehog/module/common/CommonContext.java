package com.talrenia.hedgehog.module.common;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.ui.control.PaintEvent;

/**
 * Add-in 13: draws the forms the UI manager hands it, over the whole display, and is the hook the
 * UI manager and guide actions call when a form comes to the top. No guide steps are known to the
 * code, so that hook has nothing to run.
 */
public final class CommonContext extends AnimationContext {
	private final PaintEvent paintEvent = new PaintEvent();

	@Override
	public void setup(GameEngine engine) {
		super.register(this);
	}

	@Override
	public void setContext(Object context) {
	}

	public void execute() {
	}

	public void render(Canvas display, Button form) {
		paintEvent.setGraphics(display);
		paintEvent.setClipRectangle(display.getBoundsX(), display.getBoundsY(), display.getBoundsWidth(),
				display.getBoundsHeight());
		form.paint(paintEvent);
		paintEvent.setGraphics(null);
	}

	@Override
	public void dispose() {
	}
}
