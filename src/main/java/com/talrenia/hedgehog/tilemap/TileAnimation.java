/*
 * Reads a multi-frame tile animation from a stream: origin, size in cells and a counted list of
 * frames, each built on the tile sets given to the constructor. Playback state is held by the
 * caller as two shorts, frame index then tick within that frame; advanceFrame steps it and
 * drawFrame draws the frame it points at. load must run before either of them.
 */
package com.talrenia.hedgehog.tilemap;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.render.TileRenderer;
import com.talrenia.common.io.Serializable2;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 索引位图多帧动画
 */
public final class TileAnimation implements AdListener2, Serializable2
{
	private short sizeRows;
	private short originY;
	private short originX;
	private short sizeCols;
	private TileFrame[] frames;
	private TileRenderer[] tileSets;

	public TileAnimation(TileRenderer[] renderers)
	{
		this.tileSets = renderers;
	}
	
	@Override
	public final void load(DataInputStream dis) throws IOException
	{
		originX = dis.readShort();
		originY = dis.readShort();
		sizeCols = dis.readShort();
		sizeRows = dis.readShort();
		frames = new TileFrame[dis.readShort()];
		for (int i = 0; i < frames.length; i++)
		{
			frames[i] = new TileFrame(tileSets);
			frames[i].readData(dis);
		}
	}
	
	public final short getOriginX()
	{
		return originX;
	}

	public final short getOriginY()
	{
		return originY;
	}

	public final short getSizeCols()
	{
		return sizeCols;
	}

	public final short getSizeRows()
	{
		return sizeRows;
	}

	public final TileFrame[] getFrames()
	{
		return frames;
	}

	/**
	 * A frame lasts getLength()+1 calls: with length 2, {0,0} becomes {0,1}, {0,2}, then {1,0};
	 * after the last frame the index wraps to 0.
	 */
	public final void advanceFrame(short[] states)
	{
		TileFrame frame = frames[states[0]];
		if (states[1] < frame.getLength())
		{
			states[1] += 1;
		}
		else
		{
			states[1] = 0;
			states[0] += 1;
			if (states[0] >= frames.length)
			{
				states[0] = 0;
			}
		}
	}

	public final void drawFrame(Canvas g, int x, int y, short[] indices)
	{
		frames[indices[0]].draw(g, x, y);
	}

	@Override
	public final void release()
	{
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] != null)
			{
				frames[i].release();
				frames[i] = null;
			}
		}
		frames = null;
	}
}
