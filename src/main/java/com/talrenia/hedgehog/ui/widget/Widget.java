package com.talrenia.hedgehog.ui.widget;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationNode;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.PaintEvent;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of the controls read from a .u dialog. It draws itself: the background (back colour,
 * border, then the back image), then the content (the main image, then the text).
 * <p>
 * The base record below is read by no first-commit reader; this project defines it, in the plain
 * big-endian form of the widget extras that follow it (Gauge, Spinner):
 * UTF label; short left, top, width, height; int anchor; short client x, y, width, height;
 * byte flags (1 visible, 2 enabled, 4 paint, 8 respond to the client area, 16 no hit test,
 * 32 draggable, 64 flipped); byte hit mode; byte enabled mode; int back colour, border colour,
 * fore colour, fore border colour; byte font size; byte font style; short text align;
 * int text id (-1: no text); short click sound; short back image sequence, back image frame,
 * main image sequence, main image frame (sequence -1: no image; sequences are ids in the UI
 * animation bank). A container then has a short child count and its children, each a type byte
 * and a record like this one.
 * </p>
 */
public abstract class Widget extends Control {
	private short backSequence = -1;
	private short backFrame;
	private short mainSequence = -1;
	private short mainFrame;

	private AnimationPlayer backPlayer;
	private AnimationPlayer mainPlayer;

	protected Widget() {
		removeBasePaintEvent();
	}

	protected Widget(int width, int height) {
		super(width, height);
		removeBasePaintEvent();
	}

	protected void readFields(DataInputStream dis) throws IOException {
		setLabel(dis.readUTF());
		setLeft(dis.readShort());
		setTop(dis.readShort());
		setWidth(dis.readShort());
		setHeight(dis.readShort());
		setAnchor(dis.readInt());
		getClientRectangle().x = dis.readShort();
		getClientRectangle().y = dis.readShort();
		getClientRectangle().width = dis.readShort();
		getClientRectangle().height = dis.readShort();
		saveClientRect();
		byte flags = dis.readByte();
		setVisible((flags & 1) != 0);
		setEnabled((flags & 2) != 0);
		setPaint((flags & 4) != 0);
		setResponseClientRectangle((flags & 8) != 0);
		setNoHitTest((flags & 16) != 0);
		setDraggable((flags & 32) != 0);
		setFlipX((flags & 64) != 0);
		setHitMode(dis.readByte());
		setEnabledMode(dis.readByte());
		setBackColor(dis.readInt());
		setBorderColor(dis.readInt());
		setForeColor(dis.readInt());
		setForeBorderColor(dis.readInt());
		setFontSize(dis.readByte());
		setFontStyle(dis.readByte());
		setTextAlign(dis.readShort());
		int textId = dis.readInt();
		if (textId != -1) {
			setText(GameApi.getInstance().getText(textId));
		}
		setClickSound(dis.readShort());
		this.backSequence = dis.readShort();
		this.backFrame = dis.readShort();
		this.mainSequence = dis.readShort();
		this.mainFrame = dis.readShort();
		if (isContainer()) {
			short count = dis.readShort();
			for (int i = 0; i < count; i++) {
				addControl(UiManager.readWidget(dis));
			}
		}
	}

	/**
	 * Shows frame index of the main image from now on, from its first cell.
	 */
	protected final void setMainFrame(short index) {
		this.mainFrame = index;
		if (this.mainPlayer != null) {
			this.mainPlayer.reset();
		}
	}

	@Override
	public void onPaint(PaintEvent event) {
		draw(event.getGraphics());
	}

	protected void draw(Canvas canvas) {
		drawBackground(canvas);
		drawContent(canvas);
	}

	protected void drawBackground(Canvas canvas) {
		paintBackground(canvas);
		if (this.backSequence != -1) {
			if (this.backPlayer == null) {
				this.backPlayer = new AnimationPlayer(UiManager.getInstance().getAnimationBank());
			}
			AnimationFrame frame = frameOf(this.backSequence, this.backFrame);
			this.backPlayer.update(frame);
			drawLayered(canvas, this.backPlayer, frame, 0, 0, isFlipX(), getScaleX(), getScaleY(), false);
		}
	}

	protected void drawContent(Canvas canvas) {
		if (this.mainSequence != -1) {
			if (this.mainPlayer == null) {
				this.mainPlayer = new AnimationPlayer(UiManager.getInstance().getAnimationBank());
			}
			AnimationFrame frame = frameOf(this.mainSequence, this.mainFrame);
			this.mainPlayer.update(frame);
			this.mainPlayer.drawFrame(canvas, frame, 0, 0, isFlipX(), getScaleX(), getScaleY());
		}
		paintText(canvas);
	}

	/**
	 * Draws one image layer of the widget at (xOffset, yOffset) with the given scales.
	 */
	protected void drawLayered(Canvas canvas, AnimationPlayer effectParams, AnimationFrame animationFrame,
			int xOffset, int yOffset, boolean isAnimationInvert, float effectTimeFactor, float animationTimeFactor,
			boolean isMainLayer) {
		effectParams.drawFrame(canvas, animationFrame, xOffset, yOffset, isAnimationInvert, effectTimeFactor,
				animationTimeFactor);
	}

	private static AnimationFrame frameOf(short sequence, short index) {
		AnimationBank bank = UiManager.getInstance().getAnimationBank();
		AnimationNode node = bank.getSequences()[sequence];
		return node.getFrames()[index];
	}

	@Override
	public void copyFrom(Control src) {
		super.copyFrom(src);
		Widget w = (Widget) src;
		this.backSequence = w.backSequence;
		this.backFrame = w.backFrame;
		this.mainSequence = w.mainSequence;
		this.mainFrame = w.mainFrame;
	}

	@Override
	public void release() {
		if (isCreated()) {
			if (this.backPlayer != null) {
				this.backPlayer.release();
				this.backPlayer = null;
			}
			if (this.mainPlayer != null) {
				this.mainPlayer.release();
				this.mainPlayer = null;
			}
		}
		super.release();
	}
}
