package com.talrenia.ui.control;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.engine.action.Action;
import com.talrenia.hedgehog.engine.action.ActionFrame;
import com.talrenia.hedgehog.engine.action.ActionSet;

/**
 * Plays one frame of an action (or of a painter's sequence) for a control: prepare advances it a
 * tick, draw shows the current cell. Without play it loops frame 0.
 */
public class AnimationPlayer extends com.talrenia.hedgehog.animation.AnimationPlayer implements ActionSet {
	private short actionIndex;

	private boolean loop = true;

	private boolean ended;

	private ActionCallback callback;

	private final ActionFrame frame = new ActionFrame();

	public AnimationPlayer(AnimationBank bank) {
		super(bank);
	}

	/**
	 * Plays frame index from its start. Without loop it stops on the last cell, and takeEnd then
	 * reports the end once.
	 */
	public void play(int index, boolean loop, ActionCallback callback) {
		reset();
		this.actionIndex = (short) index;
		this.loop = loop;
		this.callback = callback;
		this.ended = false;
	}

	public ActionCallback getCallback() {
		return this.callback;
	}

	public void setActionIndex(short index) {
		this.actionIndex = index;
	}

	/**
	 * Advances the action by one tick. A finished action that does not loop stays on its last
	 * cell.
	 */
	public void prepare(Action action) {
		if (isFinished() && !this.loop) {
			return;
		}
		if (update(current(action)) == 2 && !this.loop) {
			this.ended = true;
		}
	}

	/**
	 * True once, on the tick a non-looping action ended.
	 */
	public boolean takeEnd() {
		boolean end = this.ended;
		this.ended = false;
		return end;
	}

	public void draw(Canvas g, Action action, int x, int y, boolean flip, float scaleX, float scaleY) {
		drawFrame(g, current(action), x, y, flip, scaleX, scaleY);
	}

	@Override
	public ActionFrame getFrame(Action action) {
		this.frame.setCell(getCell(current(action)));
		return this.frame;
	}

	private AnimationFrame current(Action action) {
		return action.getFrames()[this.actionIndex];
	}

	@Override
	public void release() {
		super.release();
		this.callback = null;
	}
}
