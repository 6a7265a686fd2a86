package com.talrenia.hedgehog.tilemap;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.render.TileRenderer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One frame of a tile animation: tiles drawn at offsets from the frame's position. The stream
 * holds the length in ticks, then a count and per tile its set, sequence, frame and x, y offset.
 */
public final class TileFrame implements AdListener2
{
	private final TileRenderer[] tileSets;
	private short length;
	private short[] tiles;

	public TileFrame(TileRenderer[] tileSets)
	{
		this.tileSets = tileSets;
	}

	/** Loads each tile's sequence into its set as it is read. */
	public final void readData(DataInputStream dis) throws IOException
	{
		length = dis.readShort();
		tiles = new short[dis.readShort() * 5];
		for (int i = 0; i < tiles.length; i++)
		{
			tiles[i] = dis.readShort();
		}
		for (int i = 0; i < tiles.length; i += 5)
		{
			tileSets[tiles[i]].load(tiles[i + 1]);
		}
	}

	public final short getLength()
	{
		return length;
	}

	public final void draw(Canvas g, int x, int y)
	{
		for (int i = 0; i < tiles.length; i += 5)
		{
			tileSets[tiles[i]].drawTile(g, tiles[i + 1], x + tiles[i + 3], y + tiles[i + 4], tiles[i + 2],
					1.0F, 1.0F, 0.0F, 0.0F, 0.0F, (byte)-1);
		}
	}

	@Override
	public final void release()
	{
		tiles = null;
	}
}
