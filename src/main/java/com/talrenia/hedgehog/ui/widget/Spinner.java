/*
 * Draws an arc whose angle changes by a fixed step on every draw call, so the arc grows or shrinks
 * over a set number of frames. readFields loads the settings, and setCycleFrames derives the start
 * angle and step from the direction.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.ui.control.Control;

import java.io.DataInputStream;
import java.io.IOException;

public final class Spinner extends Widget {
	private int offset;
	private int imageIndex;
	/**
	 * The arc angle in degrees; clockwise runs count down from 360 and others count up from 0.
	 */
	private float currentAngle;
	private float angleStep;
	private short frameIndex;
	private boolean reverse;
	private boolean clockwise;

	@Override
	protected final void readFields(DataInputStream dis) throws IOException {
		super.readFields(dis);

		offset = dis.readInt();
		imageIndex = dis.readInt();
		reverse = dis.readBoolean();
		clockwise = dis.readBoolean();

		// clockwise must already be read, because setCycleFrames picks the start angle and the
		// sign of the step from it.
		setCycleFrames(dis.readInt());

		frameIndex = dis.readShort();
	}

	@Override
	protected final void draw(Canvas canvas) {
		// Half the width serves as both coordinates passed to drawArc.
		int adjust = getWidth() >> 1;
		super.draw(canvas);

		canvas.setColor(imageIndex);

		// Once a clockwise countdown is below zero nothing more is drawn. The check comes before
		// the step, so the first negative angle is still drawn once.
		if (currentAngle < 0.0f) return;
		currentAngle += angleStep;

		// True when exactly one of clockwise and reverse is set.
		boolean directionFlag = clockwise
			? !reverse
			: reverse;

		canvas.drawArc(
			adjust,
			adjust,
			frameIndex,
			offset,
			(int)currentAngle,
			directionFlag);
	}


	/**
	 * Example: 4 frames clockwise start at 360 with step -90, and counterclockwise start at 0 with
	 * step 90. A count of zero or less keeps a clockwise arc at 360 and makes a counterclockwise
	 * one jump to 360 on its first draw.
	 */
	public final void setCycleFrames(int cycleFrames) {
		if (cycleFrames <= 0) {
			if (clockwise) {
				currentAngle = 360.0f;
				angleStep = 0.0f;
			} else {
				currentAngle = 0.0f;
				angleStep = 360.0f;
			}
		} else {
			if (clockwise) {
				currentAngle = 360.0f;
				angleStep = -360.0f / cycleFrames;
			} else {
				currentAngle = 0.0f;
				angleStep = 360.0f / cycleFrames;
			}
		}
	}

	@Override
	public final Object clone() {
		Spinner newSpinner = new Spinner();
		newSpinner.copyFrom(this);
		return newSpinner;
	}

	@Override
	public final void copyFrom(Control srcControl) {
		Spinner srcSprite = (Spinner)srcControl;
		super.copyFrom(srcSprite);

		offset = srcSprite.offset;
		imageIndex = srcSprite.imageIndex;
		reverse = srcSprite.reverse;
		clockwise = srcSprite.clockwise;
		frameIndex = srcSprite.frameIndex;
	}

	@Override
	public final boolean isContainer() {
		return false;
	}
}
