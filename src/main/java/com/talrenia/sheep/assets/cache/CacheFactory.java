package com.talrenia.sheep.assets.cache;

import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Makes the entries of a render table (AssetTable) and their copies. An entry plays one sequence
 * of the animation bank of its folder: the bank file is the folder (the cache key) plus parts[2],
 * as the other banks are named, and is loaded once per folder. No first-commit reader gives the
 * entry file; this project defines it in the plainest form: short sequence id, boolean loop.
 */
public final class CacheFactory {
	private static final HashMap banks = new HashMap();

	private CacheFactory() {
	}

	public static Renderable create(StringBuilder path, String cacheKey) {
		AnimationBank bank = (AnimationBank) banks.get(cacheKey);
		if (bank == null) {
			bank = new AnimationBank(AssetLoader.appendSegmentSix(new StringBuilder(cacheKey)).toString());
			banks.put(cacheKey, bank);
		}
		String name = path.toString();
		short sequence = -1;
		boolean loop = false;
		InputStream in = AssetLoader.openAsset(name);
		if (in != null) {
			try (in) {
				DataInputStream dis = new DataInputStream(in);
				sequence = dis.readShort();
				loop = dis.readBoolean();
				dis.close();
				bank.loadSequence(cacheKey, sequence);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new RenderEntry(name, bank, sequence, loop);
	}

	/** A fresh copy of the entry, in use. */
	public static Renderable copy(Renderable r) {
		RenderEntry e = (RenderEntry) r;
		RenderEntry copy = new RenderEntry(e.name, e.bank, e.sequence, e.loop);
		copy.retain();
		return copy;
	}
}
