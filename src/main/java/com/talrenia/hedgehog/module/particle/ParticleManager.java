package com.talrenia.hedgehog.module.particle;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.data.motion.FrameSet;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.DataInputStream;

/**
 * Add-in 8: the groups of frame sets (per-frame x/y steps) that units, texts and controls move
 * along. The table holds a short group count; per group a byte set count; per set a short length,
 * then that many x steps and that many y steps. Without the table there are no groups.
 */
public final class ParticleManager extends AnimationContext {
	private FrameSet[][] groups = new FrameSet[0][];

	@Override
	public void setup(GameEngine engine) {
		try {
			DataInputStream dis = new DataInputStream(AssetLoader.openAsset(AssetLoader.appendSegmentNine(new StringBuilder()).toString()));
			FrameSet[][] read = new FrameSet[dis.readShort()][];
			for (int i = 0; i < read.length; i++) {
				read[i] = new FrameSet[dis.readByte()];
				for (int j = 0; j < read[i].length; j++) {
					short[] xs = new short[dis.readShort()];
					short[] ys = new short[xs.length];
					for (int k = 0; k < xs.length; k++) {
						xs[k] = dis.readShort();
					}
					for (int k = 0; k < ys.length; k++) {
						ys[k] = dis.readShort();
					}
					read[i][j] = new FrameSet(xs, ys);
				}
			}
			dis.close();
			groups = read;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.register(this);
	}

	@Override
	public void setContext(Object context) {
	}

	public FrameSet[] getFrameSets(int id) {
		return groups[id];
	}

	@Override
	public void dispose() {
		groups = new FrameSet[0][];
	}
}
