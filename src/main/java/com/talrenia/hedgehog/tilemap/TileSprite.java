package com.talrenia.hedgehog.tilemap;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A tile animation placed on the map, sorted with the units by position and layer. The stream
 * holds the animation index, x, y and layer. Its area starts at the position less the animation's
 * origin and is the animation's size; each draw advances the animation one tick.
 */
public final class TileSprite implements AdListener2
{
	/** The level's pass number, so a sprite in several sub-regions is visited once per pass. */
	public int visitStamp;
	private final TileAnimation[] animations;
	private TileAnimation animation;
	private short x, y, layer;
	private final short[] states = new short[2];

	public TileSprite(TileAnimation[] animations)
	{
		this.animations = animations;
	}

	public final void readData(DataInputStream dis) throws IOException
	{
		animation = animations[dis.readShort()];
		x = dis.readShort();
		y = dis.readShort();
		layer = dis.readShort();
	}

	public final short getX()
	{
		return x;
	}

	public final short getY()
	{
		return y;
	}

	public final short getLayer()
	{
		return layer;
	}

	public final boolean intersects(int left, int top, int width, int height)
	{
		int ax = x - animation.getOriginX();
		int ay = y - animation.getOriginY();
		return ax < left + width && left < ax + animation.getSizeCols()
				&& ay < top + height && top < ay + animation.getSizeRows();
	}

	/** Draws at the position less the view origin, then moves on one tick. */
	public final void draw(Canvas g, int originX, int originY)
	{
		animation.drawFrame(g, x - animation.getOriginX() - originX, y - animation.getOriginY() - originY, states);
		animation.advanceFrame(states);
	}

	@Override
	public final void release()
	{
		animation = null;
	}
}
