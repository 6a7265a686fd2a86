package com.talrenia.hedgehog.render;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationNode;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.IOException;

/**
 * One tile set: an animation bank under its own prefix whose sequences are the tiles. A tile is
 * frame state of sequence anim; a sequence is loaded with load before it is drawn.
 */
public final class TileRenderer implements AdListener2 {
	private final String prefix;
	private AnimationBank bank;
	private AnimationPlayer player;

	public TileRenderer(String prefix) {
		this.prefix = prefix;
		bank = new AnimationBank(AssetLoader.appendSegmentSix(new StringBuilder(prefix)).toString());
		player = new AnimationPlayer(bank);
	}

	public final void load(short anim) throws IOException {
		bank.loadSequence(prefix, anim);
	}

	/** Draws nothing for a sequence that is not loaded. */
	public final void drawTile(Canvas g, short anim, int x, int y, short state, float scaleX, float scaleY,
			float angle, float pivotX, float pivotY, byte flags) {
		AnimationNode node = bank.getSequences()[anim];
		if (node != null) {
			player.drawNode(g, node, state, x, y, false, scaleX, scaleY);
		}
	}

	/** Drops every loaded tile; the set can load again. */
	public final void reset() {
		bank.releaseAll();
	}

	@Override
	public final void release() {
		player.release();
		bank.release();
	}
}
