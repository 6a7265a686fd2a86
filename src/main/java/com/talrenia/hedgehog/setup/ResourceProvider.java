package com.talrenia.hedgehog.setup;

import com.talrenia.sheep.canvas.AssetLoader;

/**
 * Where the resource add-in reads its files: the data directory first, then the packaged assets.
 */
public class ResourceProvider {
	public byte[] read(String key) {
		return AssetLoader.readAssetBytes(key);
	}
}
