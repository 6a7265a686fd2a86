package com.talrenia.ui.common.geom;

/**
 * A line (type 0), outlined rectangle (1) or filled rectangle (2) that a control draws. Two shapes
 * with the same values are equal, which is how Control finds one to remove.
 */
public class Shape {
	/**
	 * The probe that Control fills to look shapes up; stored shapes are copies of it.
	 */
	public static final Shape SHARED = new Shape();

	public int type;

	public int x0;

	public int y0;

	public int x1;

	public int y1;

	public int strokeWidth;

	public int color;

	public void setValues(int type, int x0, int y0, int x1, int y1, int strokeWidth, int color) {
		this.type = type;
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.strokeWidth = strokeWidth;
		this.color = color;
	}

	public Shape copy() {
		Shape shape = new Shape();
		shape.setValues(this.type, this.x0, this.y0, this.x1, this.y1, this.strokeWidth, this.color);
		return shape;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Shape)) {
			return false;
		}
		Shape s = (Shape) o;
		return s.type == this.type && s.x0 == this.x0 && s.y0 == this.y0 && s.x1 == this.x1 && s.y1 == this.y1
				&& s.strokeWidth == this.strokeWidth && s.color == this.color;
	}

	@Override
	public int hashCode() {
		return ((((this.type * 31 + this.x0) * 31 + this.y0) * 31 + this.x1) * 31 + this.y1) * 31 + this.color;
	}
}
