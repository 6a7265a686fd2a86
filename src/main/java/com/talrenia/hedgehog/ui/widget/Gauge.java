/*
 * Draws a widget's content clipped to a share of its area that matches a value within a minimum
 * and maximum. The mode picks which of four edges the fill grows from. A value can be set at once,
 * or moved towards a target over several frames. Each prepareDraw call advances that move by one
 * step and writes the fill rectangle into a shared static StatBlock. draw and drawLayered then
 * clip to that rectangle and restore the previous clip afterwards.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.ui.control.Control;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.core.geom.shape.StatBlock;

import java.io.DataInputStream;
import java.io.IOException;

public final class Gauge extends Widget {
	/**
	 * Shared by every Gauge, so its values hold only from a prepareDraw call until the clip that
	 * follows it.
	 */
	private static final StatBlock statBlock = new StatBlock();

	/**
	 * Picks the fill edge in prepareDraw: 0 top, 1 bottom, 2 left, 3 right; any other value yields
	 * an empty rectangle.
	 */
	private byte mode;
	private int minValue;
	private int maxValue = 100;
	/**
	 * During a fade this holds the target, while currentValue is the animated position moving
	 * towards it.
	 */
	private int displayValue;
	private float currentValue;
	/**
	 * velocity is the whole distance of the running fade and step the amount added per prepareDraw
	 * call; a zero velocity means no fade runs.
	 */
	private float velocity = 0.0f;
	private float step = 0.0f;

	/**
	 * Jumps straight to the value. minValue is clamped to at least 0, maxValue to at least 1, and
	 * the value into the range; any running fade is cancelled.
	 */
	public final void setValues(int minValue, int maxValue, int currentValue) {
		this.minValue = minValue;
		if (this.minValue < 0) this.minValue = 0;

		this.maxValue = maxValue;
		if (this.maxValue <= 0) this.maxValue = 1;

		this.currentValue = currentValue;
		if (this.currentValue < this.minValue)
			this.currentValue = this.minValue; else
		if (this.currentValue > this.maxValue)
			this.currentValue = this.maxValue;

		displayValue = (int)this.currentValue;
		velocity = 0.0f;
		step = 0.0f;
	}

	// With an unchanged range the value moves towards the new one over fadeTime frames
	public final void setValues(int minValue, int maxValue, int currentValue, int fadeTime) {
		// The range is clamped the same way as in the three-argument form before it is compared,
		// so passing min -5 against a stored min of 0 counts as unchanged.
		if (minValue < 0) minValue = 0;
		if (maxValue <= 0) maxValue = 1;

		if (minValue != this.minValue || maxValue != this.maxValue) {
			setValues(minValue, maxValue, currentValue);
		} else {
			if (currentValue < this.minValue)
				currentValue = this.minValue; else
			if (currentValue > this.maxValue)
				currentValue = this.maxValue;

			// Nothing happens when the target equals the one already set. The distance is taken
			// from the animated position, so a restarted fade starts where the bar is. Example:
			// currentValue 20, new value 50, fadeTime 10 give velocity 30 and step 3.
			if (displayValue != currentValue) {
				velocity = currentValue - this.currentValue;
				step = velocity / fadeTime;
				displayValue = currentValue;
			}
		}
	}

	@Override
	protected final void draw(Canvas canvas) {
		// The background is drawn unclipped, whatever prepareDraw returns.
		drawBackground(canvas);

		if (prepareDraw(canvas)) {
			int oldClipLeft = canvas.getClipX();
			int oldClipTop = canvas.getClipY();
			int oldClipWidth = canvas.getClipWidth();
			int oldClipHeight = canvas.getClipHeight();

			canvas.clipRect(
				statBlock.x,
				statBlock.y,
				statBlock.width,
				statBlock.height
			);
			drawContent(canvas);
			// Flushed while the narrowed clip is still active; only then is the saved clip put
			// back.
			canvas.flush();

			canvas.setClip(
				oldClipLeft,
				oldClipTop,
				oldClipWidth,
				oldClipHeight
			);
		}
	}

	@Override
	protected final void drawLayered(
		Canvas canvas,
		AnimationPlayer effectParams,
		AnimationFrame animationFrame,
		int xOffset,
		int yOffset,
		boolean isAnimationInvert,
		float effectTimeFactor,
		float animationTimeFactor,
		boolean isMainLayer
	) {
		// Only the main layer advances the fade and is clipped to the fill; other layers draw
		// through the current clip.
		if (isMainLayer && prepareDraw(canvas)) {
			int oldClipLeft = canvas.getClipX();
			int oldClipTop = canvas.getClipY();
			int oldClipWidth = canvas.getClipWidth();
			int oldClipHeight = canvas.getClipHeight();

			canvas.clipRect(
				statBlock.x,
				statBlock.y,
				statBlock.width,
				statBlock.height
			);
			super.drawLayered(
				canvas,
				effectParams,
				animationFrame,
				xOffset,
				yOffset,
				isAnimationInvert,
				effectTimeFactor,
				animationTimeFactor,
				isMainLayer
			);
			canvas.flush();

			canvas.setClip(
				oldClipLeft,
				oldClipTop,
				oldClipWidth,
				oldClipHeight
			);
		} else {
			super.drawLayered(
				canvas,
				effectParams,
				animationFrame,
				xOffset,
				yOffset,
				isAnimationInvert,
				effectTimeFactor,
				animationTimeFactor,
				isMainLayer
			);
		}
	}

	@Override
	public final Object clone() {
		Gauge newGauge = new Gauge();
		newGauge.copyFrom(this);
		return newGauge;
	}

	@Override
	public final void copyFrom(Control srcControl) {
		// The cast throws ClassCastException when srcControl is not a Gauge; after Widget's state,
		// mode, value and range are copied.
		Gauge src = (Gauge)srcControl;
		super.copyFrom(src);

		mode = src.mode;
		currentValue = src.currentValue;
		minValue = src.minValue;
		maxValue = src.maxValue;
	}

	@Override
	protected final void readFields(DataInputStream dis) throws IOException {
		// After Widget's fields, reads one byte for mode, then ints for minimum, maximum and
		// value, in that order, taken without the clamping setValues applies.
		super.readFields(dis);

		mode = dis.readByte();
		minValue = dis.readInt();
		maxValue = dis.readInt();
		currentValue = dis.readInt();
	}

	@Override
	public final boolean isContainer() {
		return false;
	}

	// Advances the animation and stores the filled part of the gauge in statBlock
	private boolean prepareDraw(Canvas canvas) {
		int clipLeft;
		int clipWidth;
		int clipTop;
		int clipHeight;

		// A false result makes draw skip the clipped content.
		if (maxValue <= 0)
			return false;

		// Advances a running fade one step per call and snaps to displayValue once the step
		// reaches or passes it, so the last step never overshoots.
		if (velocity != 0.0f && displayValue != currentValue) {
			currentValue += step;

			if (step > 0.0f) {
				if (currentValue >= displayValue)
					currentValue = displayValue;
			} else {
				if (currentValue <= displayValue)
					currentValue = displayValue;
			}
		}

		// The canvas keeps one offset, its translation, and setClip adds it, so this origin is the
		// control's own (0).
		int absLeft = canvas.getTranslateX() - canvas.getTranslateX();
		int absTop = canvas.getTranslateY() - canvas.getTranslateY();
		switch (mode) {
			case 0: // filled from the top
				// The full current clip width is kept; only the height follows the value.
				clipWidth = canvas.getClipWidth();
				// Example: height 40, range 0 to 100 and value 25 give 40 * 25 / 100 = 10 pixels
				// of fill.
				clipHeight = (int)(
					(float)getHeight() *
					(currentValue - minValue) /
					(maxValue - minValue)
				);
				clipLeft = absLeft;
				clipTop = absTop;
				break;

			case 1: // filled from the bottom
				clipWidth = canvas.getClipWidth();
				clipHeight = (int)(
					(float)getHeight() *
					(currentValue - minValue) /
					(maxValue - minValue)
				);
				clipLeft = absLeft;
				// Anchored at the bottom edge: with height 40 and a fill of 10 the rectangle
				// starts at 30.
				clipTop = absTop + getHeight() - clipHeight;
				break;

			case 2: // filled from the left
				clipWidth = (int)(
					(float)getWidth() *
					(currentValue - minValue) /
					(maxValue - minValue)
				);
				clipHeight = canvas.getClipHeight();
				clipLeft = absLeft;
				clipTop = absTop;
				break;

			case 3: // filled from the right
				clipWidth = (int)(
					(float)getWidth() *
					(currentValue - minValue) /
					(maxValue - minValue)
				);
				clipHeight = canvas.getClipHeight();
				// Anchored at the right edge, the same way bottom fill is anchored at the bottom.
				clipLeft = absLeft + getWidth() - clipWidth;
				clipTop = absTop;
				break;

			default:
				// An unknown mode gets a zero-size rectangle, so none of the content shows.
				clipLeft = absLeft;
				clipTop = absTop;
				clipWidth = 0;
				clipHeight = 0;
				break;
		}

		statBlock.x = clipLeft;
		statBlock.y = clipTop;
		statBlock.width = clipWidth;
		statBlock.height = clipHeight;

		return true;
	}
}
