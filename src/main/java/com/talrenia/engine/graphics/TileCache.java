package com.talrenia.engine.graphics;

/**
 * A cache of drawn tiles that the tile map lets go of when its static caches are released.
 */
public interface TileCache {
	void release();
}
