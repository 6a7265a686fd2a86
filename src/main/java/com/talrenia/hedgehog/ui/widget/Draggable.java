package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.Control;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A joystick (type 7): its first control is the knob, which follows the pointer and springs back
 * to the centre on release.
 * <p>
 * Record extras after the base record and the knob: byte locks (1: x stays put, 2: y stays put),
 * short margin (how far the knob's centre keeps from the edges).
 * </p>
 */
public final class Draggable extends EventOwner {
	/**
	 * The knob position kept by the last press or release: label is x, left is y.
	 */
	short label;
	short left;

	/**
	 * The margin.
	 */
	short height;

	private byte locks;

	public Draggable() {
		addListener(new DragListener(this));
	}

	@Override
	protected final void readFields(DataInputStream dis) throws IOException {
		super.readFields(dis);
		this.locks = dis.readByte();
		this.height = dis.readShort();
		this.label = (short) (getWidth() >> 1);
		this.left = (short) (getHeight() >> 1);
	}

	final boolean lockHorizontal() {
		return (this.locks & 1) != 0;
	}

	final boolean lockVertical() {
		return (this.locks & 2) != 0;
	}

	/**
	 * Centres the knob on (x, y); with recentre the point is kept as the knob's position.
	 */
	final void repositionButton(int x, int y, boolean recentre) {
		if (recentre) {
			this.label = (short) x;
			this.left = (short) y;
		}
		if (getControls() != null && getControls().size() > 0) {
			Control knob = getControl(0);
			knob.setLeft(x - (knob.getWidth() >> 1));
			knob.setTop(y - (knob.getHeight() >> 1));
		}
	}

	@Override
	public final Object clone() {
		Draggable copy = new Draggable();
		copy.copyFrom(this);
		return copy;
	}

	@Override
	public final void copyFrom(Control other) {
		Draggable source = (Draggable) other;
		super.copyFrom(other);
		this.locks = source.locks;
		this.height = source.height;
		this.label = source.label;
		this.left = source.left;
	}
}
