package com.talrenia.ui.control;

/**
 * Walks a control along the points that moveTo computed, one per frame, then sets it on the end
 * point, removes itself and raises the move-end event.
 */
final class PathMoveTask implements Handler {
	final Control control;
	final int steps;
	final int x;
	final int y;
	final ActionCallback callback;

	PathMoveTask(Control control, int steps, int x, int y, ActionCallback callback) {
		this.control = control;
		this.steps = steps;
		this.x = x;
		this.y = y;
		this.callback = callback;
	}

	@Override
	public void dispatch(Object... args) {
		Control c = this.control;
		if (c.pathPoints != null && c.pathStep < this.steps) {
			c.applyLeft(c.pathPoints[c.pathStep].getX());
			c.applyTop(c.pathPoints[c.pathStep].getY());
			c.pathStep++;
		} else {
			c.removeEvent1(this);
			Control.releasePathPoints(c);
			c.applyLeft(this.x);
			c.applyTop(this.y);
			c.raise29(EventArgs.EMPTY);
			if (this.callback != null) {
				c.listeners().removeListener(Control.EVENT_29, this.callback);
			}
		}
	}
}
