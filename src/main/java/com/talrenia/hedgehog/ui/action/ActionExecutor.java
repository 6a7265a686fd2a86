package com.talrenia.hedgehog.ui.action;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.ui.js.JsEngine;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.hedgehog.ui.widget.UiManager;
import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.PaintEvent;

/**
 * Add-in slot 13, the guide: draws the open forms for UiManager and, while a guide step is on,
 * frames the control the player should touch. execute runs when the top form changes and when a
 * guide instruction asks: the script function {@code hs_guide(form)} names the control to frame
 * (null ends the step).
 */
public class ActionExecutor extends AnimationContext {
	private static final int GUIDE_COLOR = 0xffffff00;

	private final PaintEvent paintEvent = new PaintEvent();
	private UiManager ui;
	private JsEngine script;
	private Control target;

	public void execute() {
		if (script != null && ui != null) {
			Object result = script.call("hs_guide", ui.getActiveForm());
			target = result instanceof Control ? (Control) result : null;
		}
	}

	public void render(Canvas canvas, Button form) {
		paintEvent.setGraphics(canvas);
		paintEvent.setClipRectangle(0, 0, canvas.getBoundsWidth(), canvas.getBoundsHeight());
		form.paint(paintEvent);
		if (target != null && isIn(target, form)) {
			canvas.setColor(GUIDE_COLOR);
			canvas.drawRect(target.getLeftRelativeTo(null), target.getTopRelativeTo(null),
					target.getWidth(), target.getHeight());
		}
	}

	private static boolean isIn(Control control, Control form) {
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == form) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setup(GameEngine engine) {
	}

	@Override
	public void setContext(Object context) {
		if (context instanceof UiManager) {
			ui = (UiManager) context;
		} else if (context instanceof JsEngine) {
			script = (JsEngine) context;
		}
	}

	@Override
	public void dispose() {
		ui = null;
		script = null;
		target = null;
	}
}
