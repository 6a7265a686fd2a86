/*
 * Reads a tile layer from a binary asset, draws the part under the camera through tile sets shared
 * with the engine instance, answers per-cell terrain and flag queries, and moves the camera. The
 * engine instance's setup creates the sets; getMap then builds each map on them and loads only the
 * tiles its triples name. setViewSize divides by the tile size, so it needs a loaded map.
 * drawTiles fixes the visible window that drawAttributes reuses. updateCamera either follows a
 * target through clampCamera or, while a shake is set, slides the camera along one axis.
 */
package com.talrenia.hedgehog.tilemap;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.engine.graphics.TileCache;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.render.TileRenderer;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.core.geom.shape.StatBlock;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera, view and shake state is static, so it is shared by every map instance. The instance
 * made by the engine is add-in 3: it holds the tile sets and makes each map on request.
 */
public final class TileMap extends AnimationContext implements AdListener2
{
	/**
	 * Viewport widened by a margin on each side, rebuilt by setViewSize; null before that and
	 * after release.
	 */
	private StatBlock									cullRect;																				//裁切区域
	/**
	 * Created on the first findCells call; release clears each list in it and then drops it.
	 */
	private HashMap										positionsByValue;																	//按地形值查找的格子索引列表
	private TileSprite[]								sprites;
	private TileRenderer[]								tileSets;
	private TileAnimation[]								animations;																			//每张地图的多帧动画
	private byte[]										cellFlags;																			//格子标记
	/**
	 * Row-major, one entry per cell (row*mapCols+col); the value times 3 is the offset of that
	 * cell's triple in tileSprites.
	 */
	private short[]										tileIndices;																			//每格的图块索引
	private byte[]										terrainTypes;																		//每格的地形类型
	/**
	 * Triples of tile set index, id passed to load and drawTile, and draw state; a set index of -1
	 * means the triple is neither loaded nor drawn.
	 */
	private short[]										tileSprites;																		//图块数据, 每个图块三个值
	private short										zOrder, priority;																	//当前层级、优先级
	private short										mapCols, mapRows;																	//地图行列
	private StatBlock									clipRect;
	/**
	 * One index list per sub-region, parallel to subRects; both stay null when the stream gives a
	 * 1x1 region grid.
	 */
	private short[][]									subTileIndices;
	private short										flags, flagsHigh;
	private int											formatVersion;																		//版本
	private int											mapPixelWidth, mapPixelHeight;
	private StatBlock[]									subRects;
	private short										tileWidth, tileHeight;																//图块像素宽高
	private int											endRow, endCol;																		//行列结束点

	private static int									cameraX, cameraY;																	//摄像机x,y
	private static int									prevCameraX, prevCameraY;															//先前摄像机x,y
	private static int									viewWidth, viewHeight;
	private static int									halfViewWidth, halfViewHeight;
	private static short								shakeOffset, shakeInterval;
	private static short								shakeStep, shakeFrequency, shakeTick;
	private static byte									shakeMode;
	private static short								shakeSeed;
	/**
	 * drawTiles sets startCol and startRow, and drawAttributes reuses them with endCol and endRow,
	 * so it must run after a drawTiles call. offsetX and offsetY center a map smaller than the
	 * view.
	 */
	private static int									visibleCols, visibleRows, startCol, startRow, offsetX, offsetY;
	private static double								scrollLeft, scrollTop;
	private static Canvas cachedRenderer;
	private static TileCache							cachedTiles;

	protected TileMap(TileRenderer[] resources)
	{
		this.tileSets = resources;
	}

	public TileMap()
	{
	}

	/**
	 * Reads the tile-set table (a short count); set i is the bank under the prefix built from i.
	 * Without the table there are no sets.
	 */
	@Override
	public final void setup(GameEngine engine)
	{
		InputStream is = null;
		try
		{
			// The finally block closes the stream when readShort throws before dis.close runs.
			DataInputStream dis = new DataInputStream(is = AssetLoader.openAsset(AssetLoader.appendSegmentSeven(new StringBuilder()).toString()));
			tileSets = new TileRenderer[dis.readShort()];
			dis.close();
		}
		catch (Exception e)
		{
			tileSets = new TileRenderer[0];
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		for (int i = 0; i < tileSets.length; i++)
		{
			// getMap later asks these sets to load the ids each map needs.
			tileSets[i] = new TileRenderer(AssetLoader.appendIntB(new StringBuilder(), i).toString());
		}
		super.register(this);
	}

	@Override
	public final void setContext(Object context)
	{
	}

	/** Loads map id and the tiles its cells use. */
	public final TileMap getMap(int id) throws IOException
	{
		// The map is read with this instance's sets, then its triple table is walked three shorts
		// at a time: for a triple (s, t, _) with s not -1, set s loads id t. Triples
		// (0,5,0),(-1,0,0) load id 5 from set 0 only.
		TileMap map = new TileMap(tileSets).loadFromResource(AssetLoader.appendShortB(new StringBuilder(), (short) id).toString());
		for (int i = 0; i < map.tileSprites.length; i += 3)
		{
			if (map.tileSprites[i] != -1)
			{
				tileSets[map.tileSprites[i]].load(map.tileSprites[i + 1]);
			}
		}
		return map;
	}

	/** A new game starts with no tiles loaded. */
	public final void reset()
	{
		for (int i = 0; i < tileSets.length; i++)
		{
			tileSets[i].reset();
		}
	}

	/** Releases the tile sets this add-in made. */
	@Override
	public final void dispose()
	{
		// The instance's own map data goes first, then each set; afterwards getMap and reset need
		// setup to run again.
		release();
		for (int i = 0; i < tileSets.length; i++)
		{
			tileSets[i].release();
		}
		tileSets = null;
	}

	/**
	 * 从指定资源文件读取图层数据
	 */
	protected final TileMap loadFromResource(String name) throws IOException
	{
		// Returns this so getMap can chain it after the constructor; the stream is closed even
		// when readData throws.
		InputStream is = AssetLoader.openAsset(name);
		DataInputStream dis = new DataInputStream(is);
		try
		{
			readData(dis);
		}
		finally
		{
			dis.close();
		}
		return this;
	}

	/**
	 * The stream has no tags, so fields must be read in exactly this order: header, region grid
	 * size, flags, triple table, cell indices, animations, sprites, region index lists, then
	 * terrain bytes.
	 */
	private TileMap readData(DataInputStream dis) throws IOException
	{
		formatVersion = dis.readInt();
		tileWidth = dis.readShort();
		tileHeight = dis.readShort();
		mapCols = dis.readShort();
		mapRows = dis.readShort();
		short subTileColumns = dis.readShort();
		short subTileRows = dis.readShort();
		mapPixelWidth = mapCols * tileWidth;
		mapPixelHeight = mapRows * tileHeight;
		// A 1x1 grid means no sub-regions. Otherwise the pixel map is cut into equal rectangles in
		// row-major order; with 640x480 pixels and a 2x2 grid each is 320x240 and rect 3 starts at
		// (320,240). Integer division drops leftover pixels.
		if (subTileColumns != 1 || subTileRows != 1)
		{
			subTileIndices = new short[subTileColumns * subTileRows][];
			subRects = new StatBlock[subTileColumns * subTileRows];
			int subTileWidth = mapPixelWidth / subTileColumns;
			int subTileHeight = mapPixelHeight / subTileRows;
			for (int i = 0; i < subRects.length; i++)
			{
				int x = i % subTileColumns;
				int y = i / subTileColumns;
				subRects[i] = new StatBlock(x * subTileWidth, y * subTileHeight,
						subTileWidth, subTileHeight);
			}
		}
		flags = dis.readShort();
		flagsHigh = dis.readShort();
		zOrder = dis.readShort();
		priority = dis.readShort();
		// The count is the number of shorts, three per triple, not the number of triples.
		tileSprites = new short[dis.readInt()];
		for (int i = 0; i < tileSprites.length; i++)
		{
			tileSprites[i] = dis.readShort();
		}
		// cellFlags is not in the stream and starts at zero; terrainTypes is filled only at the
		// very end.
		int size = mapRows * mapCols;
		tileIndices = new short[size];
		terrainTypes = new byte[size];
		cellFlags = new byte[size];
		for (int i = 0; i < tileIndices.length; i++)
		{
			tileIndices[i] = dis.readShort();
		}
		short animationCount = dis.readShort();
		animations = new TileAnimation[animationCount];
		for (int i = 0; i < animations.length; i++)
		{
			// Animations are read before sprites because each sprite is built on the whole
			// animations array.
			animations[i] = new TileAnimation(tileSets);
			animations[i].load(dis);
		}
		short spriteCount = dis.readShort();
		sprites = new TileSprite[spriteCount];
		for (int i = 0; i < sprites.length; i++)
		{
			TileSprite sprite = new TileSprite(animations);
			sprite.readData(dis);
			sprites[i] = sprite;
		}
		if (subTileIndices != null)
		{
			for (int i = 0; i < subTileIndices.length; i++)
			{
				short subTileCount = dis.readShort();
				subTileIndices[i] = new short[subTileCount];
				for (int j = 0; j < subTileIndices[i].length; j++)
				{
					subTileIndices[i][j] = dis.readShort();
				}
			}
		}
		// readFully needs exactly mapRows*mapCols more bytes and throws EOFException if the stream
		// ends early.
		dis.readFully(terrainTypes);
		return this;
	}

	public final boolean hasFlag(int flag)
	{
		// flags fills bits 0-15 and flagsHigh bits 16-31; the masks stop a negative short's sign
		// bits from spilling over. With flags 0x0001 and flagsHigh 0x0002 the mask is 0x00020001,
		// so hasFlag(0x20000) is true.
		return (((int)flags & 0xffff | 0 | (int)flagsHigh << 16 & 0xffff0000) & flag) != 0;
	}

	public final short getZOrder()
	{
		return zOrder;
	}

	public final short getPriority()
	{
		return priority;
	}

	/**
	 * 返回当前图层的图块数据
	 */
	protected final short[] getTileSprites()
	{
		return tileSprites;
	}

	/**
	 * 返回其内部的多帧动画
	 */
	protected final TileAnimation[] getAnimations()
	{
		return animations;
	}

	public final TileSprite[] getSprites()
	{
		return sprites;
	}

	public final StatBlock getClipRect()
	{
		return clipRect;
	}

	public final void setClipRect(StatBlock rect)
	{
		this.clipRect = rect;
	}

	public final StatBlock getCullRect()
	{
		return cullRect;
	}

	public final StatBlock[] getSubRects()
	{
		return subRects;
	}

	public final short[][] getSubTileIndices()
	{
		return subTileIndices;
	}

	/**
	 * Scans terrainTypes for cells equal to the given value and returns their row-major indices;
	 * with 4 columns, a match at row 1, column 2 gives 6. An empty list means no match.
	 */
	public final List findCells(byte flag)
	{
		if (positionsByValue == null)
		{
			positionsByValue = new HashMap();
		}
		List list = (List) positionsByValue.get(flag);
		if (list == null)
		{
			list = new ArrayList();
			for (int i = 0; i < terrainTypes.length; i++)
			{
				if (terrainTypes[i] == flag)
				{
					list.add(Integer.valueOf(i));
				}
			}
		}
		return list;
	}

	public final void setViewSize(int width, int height)
	{
		// Any shake in progress stops, and the mode becomes -1, which updateCamera does not act
		// on.
		shakeOffset = shakeInterval = shakeStep = shakeFrequency = 0;
		shakeMode = -1;
		shakeTick = 0;
		shakeSeed = 0;
		viewWidth = width;
		viewHeight = height + 0 + 0;
		halfViewWidth = viewWidth >> 1;
		halfViewHeight = viewHeight >> 1;
		// Visible cells round up for a partial tile, then add one for a tile cut at both edges
		// while scrolling: a 250-pixel view with 16-pixel tiles gives 15, then 16, then 17
		// columns.
		visibleCols = viewWidth / (int)tileWidth;
		visibleRows = viewHeight / (int)tileHeight;
		if (viewWidth % (int)tileWidth != 0)
		{
			visibleCols += 1;
		}
		if (viewHeight % (int)tileHeight != 0)
		{
			visibleRows += 1;
		}
		visibleCols += 1;
		visibleRows += 1;
		// The margin is four tiles for tiles under 32 pixels, else two; the width-based one goes
		// on x and the height-based one on y. With 16-pixel tiles and a 240x320 view the cull rect
		// is (-64,-64,368,448).
		int mapTop = tileWidth < 32 ? tileWidth << 2 : tileWidth << 1;
		int mapLeft = tileHeight < 32 ? tileHeight << 2 : tileHeight << 1;
		cullRect = new StatBlock(-mapTop, -mapLeft, viewWidth + (mapTop << 1),
				viewHeight + (mapLeft << 1));
	}

	public final short getTileWidth()
	{
		return tileWidth;
	}

	public final short getTileHeight()
	{
		return tileHeight;
	}

	public final short getMapCols()
	{
		return mapCols;
	}

	public final short getMapRows()
	{
		return mapRows;
	}

	public final void drawTiles(Canvas g, int cameraX, int cameraY)
	{
		// The parameters hide the static camera fields. The start cell is camera divided by tile
		// size, and the remainder shifts drawing left or up: camera x 37 with 16-pixel tiles gives
		// start column 2 drawn at x -5 plus offsetX.
		startCol = cameraX / tileWidth;
		startRow = cameraY / tileHeight;
		endCol = startCol + visibleCols;
		endRow = startRow + visibleRows;
		g.setClip(0, 0, viewWidth, viewHeight);
		int clipOffsetX = -(cameraX % (int)tileWidth);
		int clipOffsetY = -(cameraY % (int)tileHeight);
		// Cells before the map are skipped and the loops stop at the map's end, so a window
		// hanging past the edges draws only real cells.
		for (int row = startRow; row < endRow; row++)
		{
			if (row < 0)
			{
				continue;
			}
			if (row >= mapRows)
			{
				break;
			}
			int cellBase = row * mapCols;
			for (int col = startCol; col < endCol; col++)
			{
				if (col < 0)
				{
					continue;
				}
				if (col >= mapCols)
				{
					break;
				}
				int spriteBase = tileIndices[cellBase + col] * 3;
				short tileSetIndex = tileSprites[spriteBase];
				short animationId = tileSprites[spriteBase + 1];
				short animationState = tileSprites[spriteBase + 2];
				int drawX = (col - startCol) * tileWidth + clipOffsetX + offsetX;
				int drawY = (row - startRow) * tileHeight + clipOffsetY + offsetY;
				if (tileSetIndex != -1)
				{
					tileSets[tileSetIndex].drawTile(g, animationId, drawX, drawY, animationState, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, (byte)-1);
				}
			}
		}
		g.resetClip();
	}

	public final void drawAttributes(Canvas g, int cameraX, int cameraY)
	{
		// Writes each visible cell's cellFlags value as red text centered in the cell, over the
		// window from the last drawTiles; a row past the map ends the method.
		int clipOffsetX = -(cameraX % (int)tileWidth);
		int clipOffsetY = -(cameraY % (int)tileHeight);
		for (int row = startRow; row < endRow; row++)
		{
			if (row < 0)
			{
				continue;
			}
			if (row >= mapRows)
			{
				return;
			}
			int cellBase = row * mapCols;
			for (int col = startCol; col < endCol; col++)
			{
				if (col < 0)
				{
					continue;
				}
				if (col >= mapCols)
				{
					break;
				}
				int cellIndex = cellBase + col;
				byte value = cellFlags[cellIndex];
				int drawX = (col - startCol) * tileWidth + clipOffsetX + offsetX;
				int drawY = (row - startRow) * tileHeight + clipOffsetY + offsetY;
				g.setFont(g.getDefaultFont());
				g.setColor(0xffff0000);
				g.drawText(String.valueOf((int)value), drawX + (tileWidth >> 1),
						drawY + (tileHeight >> 1), 0x3);
			}
		}
	}

	@Override
	public final void release()
	{
		// Each child is released before its array is dropped; every field is checked for null
		// since release may run twice. Tile sets are left alone because they belong to the engine
		// instance.
		tileSprites = null;
		terrainTypes = null;
		cellFlags = null;
		tileIndices = null;
		if (sprites != null)
		{
			for (int i = 0; i < sprites.length; i++)
			{
				if (sprites[i] != null)
				{
					sprites[i].release();
					sprites[i] = null;
				}
			}
			sprites = null;
		}
		if (animations != null)
		{
			for (int i = 0; i < animations.length; i++)
			{
				if (animations[i] != null)
				{
					animations[i].release();
					animations[i] = null;
				}
			}
			animations = null;
		}
		if (subTileIndices != null)
		{
			for (int i = 0; i < subTileIndices.length; i++)
			{
				subTileIndices[i] = null;
			}
			subTileIndices = null;
		}
		if (subRects != null)
		{
			for (int i = 0; i < subRects.length; i++)
			{
				subRects[i] = null;
			}
			subRects = null;
		}
		clipRect = null;
		cullRect = null;
		if (positionsByValue != null)
		{
			java.util.Iterator i = positionsByValue.entrySet().iterator();
			while (i.hasNext())
			{
				((List) ((Map.Entry) i.next()).getValue()).clear();
			}
			positionsByValue.clear();
			positionsByValue = null;
		}
	}

	/**
	 * 释放静态缓存
	 */
	public static void releaseCaches()
	{
		// These caches are static and belong to no map, so release does not touch them.
		cachedRenderer = null;
		if (cachedTiles != null)
		{
			cachedTiles.release();
			cachedTiles = null;
		}
	}

	public final void setCellFlag(int x, int y, byte flag)
	{
		// Coordinates are pixels; points outside the map's pixel size are ignored. With 16-pixel
		// tiles and 10 columns, (40,20) is row 1, column 2, cell 12.
		if (x < 0 || x >= mapPixelWidth || y < 0 || y >= mapPixelHeight)
		{
			return;
		}
		int cellRow = y / tileHeight;
		int cellCol = x / tileWidth;
		int cellIndex = cellRow * mapCols + cellCol;
		if ((cellIndex >= 0) && (cellIndex < cellFlags.length))
		{
			cellFlags[cellIndex] = flag;
		}
	}

	public final void clearCellFlag(int x, int y)
	{
		if (x < 0 || x >= mapPixelWidth || y < 0 || y >= mapPixelHeight)
		{
			return;
		}
		setCellFlag(x, y, (byte)0);
	}

	public final byte getCellValue(byte what, int x, int y)
	{
		// Pixel coordinates as in setCellFlag; selector 2 reads terrainTypes, 4 reads cellFlags,
		// and any other selector or an out-of-range cell gives 0.
		byte result = 0;
		int cellRow = y / tileHeight;
		int cellCol = x / tileWidth;
		int cellIndex = cellRow * mapCols + cellCol;
		if (cellIndex < 0 || cellIndex >= tileIndices.length)
		{
			return result;
		}
		switch (what)
		{
		case 0x2:
			result = terrainTypes[cellIndex];
			break;
		case 0x4:
			if ((cellIndex >= 0) && (cellIndex < cellFlags.length))
			{
				result = cellFlags[cellIndex];
			}
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	/**
	 * 获取索引位图单格内容
	 */
	public final byte getCellValueByType(byte what, int col, int row)
	{
		// Takes cell coordinates, not pixels; for selector 2 or 4 an out-of-range index gives -1,
		// unlike getCellValue's 0, and any other selector gives 0.
		byte result = -1;
		int cellIndex = mapCols * row + col;
		switch (what)
		{
		case 0x2:
			if ((cellIndex >= 0) && (cellIndex < terrainTypes.length))
			{
				result = terrainTypes[cellIndex];
			}
			break;
		case 0x4:
			if ((cellIndex >= 0) && (cellIndex < cellFlags.length))
			{
				result = cellFlags[cellIndex];
			}
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	public final int getMoveCost(int x, int y)
	{
		// Cells outside the index range cost 2, as do terrain types 1 and 0x7f; otherwise flag 1
		// costs 4 and anything else 1. Terrain is checked before the flag.
		int result = 1;
		int cellRow = y / tileHeight;
		int cellCol = x / tileWidth;
		int cellIndex = cellRow * mapCols + cellCol;
		if ((cellIndex >= 0) && (cellIndex < tileIndices.length))
		{
			byte terrainType = terrainTypes[cellIndex];
			byte flag = cellFlags[cellIndex];
			if (terrainType == (byte)1 || terrainType == (byte)0x7f)
			{
				result = 2;
			}
			else if (flag == (byte)1)
			{
				result = 4;
			}
		}
		else
		{
			result = 2;
		}
		return result;
	}

	public final boolean isWalkable(int x, int y, boolean over)
	{
		// True outside the map, on terrain 1 or 0x7f, or when over is set and the cell flag is 1;
		// false everywhere else.
		boolean result = true;
		int cellRow = y / tileHeight;
		int cellCol = x / tileWidth;
		int cellIndex = cellRow * mapCols + cellCol;
		if ((cellIndex >= 0) && (cellIndex < tileIndices.length))
		{
			byte terrainType = terrainTypes[cellIndex];
			byte flag = cellFlags[cellIndex];
			if (terrainType != (byte)1 && terrainType != (byte)0x7f)
			{
				if (!over || flag != (byte)1)
				{
					result = false;
				}
			}
		}
		return result;
	}

	public final byte checkCell(int x, int y, boolean over, byte zone, boolean always)
	{
		// Terrain in 1..zone gives 2 when always is set and the type is even, else 0; other
		// terrain gives 1 unless over is set and the flag is 1; outside the map gives 0. With zone
		// 4 and always set: terrain 2 gives 2, 3 gives 0, 5 with flag 0 gives 1.
		int result = 0;
		int cellRow = y / tileHeight;
		int cellCol = x / tileWidth;
		int cellIndex = cellRow * mapCols + cellCol;
		if ((cellIndex >= 0) && (cellIndex < tileIndices.length))
		{
			byte terrainType = terrainTypes[cellIndex];
			byte flag = cellFlags[cellIndex];
			if (terrainType > (byte)0 && terrainType <= zone)
			{
				if (always && terrainType % 2 == 0)
				{
					result = 2;
				}
			}
			else if (!over || flag != (byte)1)
			{
				result = 1;
			}
		}
		return (byte)result;
	}

	public final static void saveCamera()
	{
		prevCameraX = cameraX;
		prevCameraY = cameraY;
	}

	public final static boolean isShaking()
	{
		return shakeOffset > 0 || shakeStep > 0;
	}

	public final void updateCamera(int followTargetX, int followTargetY)
	{
		// Bounds default to the whole map; with a clip rect its width and height act as the upper
		// limits.
		int minCameraX = 0;
		int minCameraY = 0;
		int maxCameraX = mapPixelWidth;
		int maxCameraY = mapPixelHeight;
		if (clipRect != null)
		{
			minCameraX = clipRect.x;
			minCameraY = clipRect.y;
			maxCameraX = clipRect.width;
			maxCameraY = clipRect.height;
		}
		prevCameraX = cameraX;
		prevCameraY = cameraY;
		// Same test as isShaking: without a shake the camera just follows the target.
		if (shakeOffset <= 0 && shakeStep <= 0)
		{
			clampCamera(followTargetX, followTargetY);
		}
		else
		{
	        // Mode 0 slides toward smaller y, 1 larger y, 2 smaller x, 3 larger x, each only while
	        // short of that bound. Every shakeFrequency frames the offset grows by shakeStep, and
	        // every shakeInterval frames the camera moves by it; from offset 0 with step 2,
	        // frequency 4 and interval 2, moves are 2 from frame 4 and 4 from frame 8.
	        int tick = GameApi.getInstance().frameCount;
	        switch (shakeMode)
	        {
	        case 0x0:
	        	if (cameraY > minCameraY)
	        	{
	        		if (shakeFrequency > 0 && tick % shakeFrequency == 0)
	        		{
	        			shakeOffset += shakeStep;
	        		}
	        		if (shakeInterval > 0 && tick % shakeInterval == 0)
	        		{
	        			cameraY -= shakeOffset;
	        			// The new center goes back through clampCamera to stay in bounds; -1
	        			// leaves the other axis alone.
	        			clampCamera(-1, cameraY + halfViewHeight);
	        		}
	        	}
	        	break;
	        case 0x1:
	        	if (cameraY < maxCameraY - viewHeight)
	        	{
	        		if (shakeFrequency > 0 && tick % shakeFrequency == 0)
	        		{
	        			shakeOffset += shakeStep;
	        		}
	        		if (shakeInterval > 0 && tick % shakeInterval == 0)
	        		{
	        			cameraY += shakeOffset;
	        			clampCamera(-1, cameraY + halfViewHeight);
	        		}
	        	}
	        	break;
	        case 0x2:
	        	if (cameraX > minCameraX)
	        	{
	        		if (shakeFrequency > 0 && tick % shakeFrequency == 0)
	        		{
	        			shakeOffset += shakeStep;
	        		}
	        		if (shakeInterval > 0 && tick % shakeInterval == 0)
	        		{
	        			cameraX -= shakeOffset;
	        			clampCamera(cameraX + halfViewWidth, -1);
	        		}
	        	}
	        	break;
	        case 0x3:
	        	if (cameraX < maxCameraX - viewWidth)
	        	{
	        		if (shakeFrequency > 0 && tick % shakeFrequency == 0)
	        		{
	        			shakeOffset += shakeStep;
	        		}
	        		if (shakeInterval > 0 && tick % shakeInterval == 0)
	        		{
	        			cameraX += shakeOffset;
	        			clampCamera(cameraX + halfViewWidth, -1);
	        		}
	        	}
	        	break;
	        }
		}
	}

	private void clampCamera(int followTargetX, int followTargetY)
	{
		// With a clip rect, an axis larger than the view uses the smaller of clip extent and map
		// size and starts at the clip origin; otherwise the whole map from 0 is used.
		int mapWidth = 0;
		int mapHeight = 0;
		int mapMinX = 0;
		int mapMinY = 0;
		if (clipRect != null)
		{
			if (mapPixelWidth > viewWidth)
			{
				mapWidth = clipRect.width > mapPixelWidth ? mapPixelWidth : clipRect.width;
				mapMinX = clipRect.x;
			}
			else
			{
				mapWidth = mapPixelWidth;
			}
			if (mapPixelHeight > viewHeight)
			{
				mapHeight = clipRect.height > mapPixelHeight ? mapPixelHeight : clipRect.height;
				mapMinY = clipRect.y;
			}
			else
			{
				mapHeight = mapPixelHeight;
			}
		}
		else
		{
			mapWidth = mapPixelWidth;
			mapHeight = mapPixelHeight;
		}
		// A map narrower than the view is centered: view 240 and map 160 give offsetX 40, with the
		// camera pinned at the left bound.
		if (mapWidth < viewWidth)
		{
			offsetX = viewWidth - mapWidth >> 1;
			cameraX = mapMinX;
		}
		else
		{
			// -1 leaves this axis and offsetX unchanged. Otherwise the target stays half a view
			// from each edge; with view 240 and extent 640, target 50 gives camera 0 and target
			// 600 gives 400, plus mapMinX.
			if (followTargetX != -1)
			{
				if (followTargetX < halfViewWidth)
				{
					followTargetX = halfViewWidth;
				}
				else if (followTargetX > mapWidth - halfViewWidth)
				{
					followTargetX = mapWidth - halfViewWidth;
				}
				offsetX = 0;
				cameraX = followTargetX - halfViewWidth + mapMinX;
			}
		}
		if (mapHeight < viewHeight)
		{
			offsetY = viewHeight - mapHeight >> 1;
			cameraY = mapMinY;
		}
		else
		{
			if (followTargetY != -1)
			{
				if (followTargetY < halfViewHeight)
				{
					followTargetY = halfViewHeight;
				}
				else if (followTargetY > mapHeight - halfViewHeight)
				{
					followTargetY = mapHeight - halfViewHeight;
				}
				offsetY = 0;
				cameraY = followTargetY - halfViewHeight + mapMinY;
			}
		}
	}

	public final int getMapPixelWidth()
	{
		return mapPixelWidth;
	}

	public final int getMapPixelHeight()
	{
		return mapPixelHeight;
	}

	public static final int getPrevCameraX()
	{
		return prevCameraX;
	}

	public static final int getPrevCameraY()
	{
		return prevCameraY;
	}

	public static final int getCameraX()
	{
		return cameraX;
	}

	public static final int getCameraY()
	{
		return cameraY;
	}

	public static final int getViewWidth()
	{
		return viewWidth;
	}

	public static final int getViewHeight()
	{
		return viewHeight;
	}

	public static final int getOffsetX()
	{
		return offsetX;
	}

	public static final int getOffsetY()
	{
		return offsetY;
	}

	public final static short getShakeTick()
	{
		return shakeTick;
	}

	public static int getCameraRight()
	{
		return cameraX + viewWidth;
	}

	public static int getCameraBottom()
	{
		return cameraY + viewHeight;
	}

	public final static byte getShakeMode()
	{
		return shakeMode;
	}

	public final static void setShakeMode(byte mode)
	{
		shakeMode = mode;
	}

	public final static int getShakeOffset()
	{
		return shakeOffset;
	}

	public final static void setShakeOffset(short offset)
	{
		shakeOffset = offset;
	}

	public final static short getShakeInterval()
	{
		return shakeInterval;
	}

	public final static void setShakeInterval(short interval)
	{
		shakeInterval = interval;
	}

	public final static void setShakeStep(short step)
	{
		shakeStep = step;
	}

	public final static void setShakeFrequency(short frequency)
	{
		shakeFrequency = frequency;
	}

	/**
	 * Scroll values are doubles so fractional rates add up; the getters truncate. Adding 0.3 four
	 * times from 0 gives 1.2, read as 1.
	 */
	public final static short getScrollLeft()
	{
		return (short)scrollLeft;
	}

	public final static void setScrollLeft(short left)
	{
		scrollLeft = left;
	}

	public final static void scrollLeftBy(float rate)
	{
		scrollLeft += rate;
	}

	public final static short getScrollTop()
	{
		return (short)scrollTop;
	}

	public final static void setScrollTop(short top)
	{
		scrollTop = top;
	}

	public final static void scrollTopBy(float rate)
	{
		scrollTop += rate;
		System.out.println("top = " + scrollTop);
	}
}
