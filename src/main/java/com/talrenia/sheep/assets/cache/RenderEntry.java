package com.talrenia.sheep.assets.cache;

import com.talrenia.core.graphics.node.RenderState;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.core.graphics.node.Sprite;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationNode;
import com.talrenia.hedgehog.animation.AnimationPlayer;

/**
 * One render-table entry placed on a source: it plays the first frame of its sequence at its
 * position and, unless it loops, is no longer in use once the frame has played out. A relative
 * entry follows its source's moves; a static one stays where it was put.
 */
final class RenderEntry implements Renderable {
	final String name;
	final AnimationBank bank;
	final short sequence;
	final boolean loop;

	private AnimationPlayer player;
	private int x;
	private int y;
	private RenderState state;
	private Sprite source;
	private boolean staticRef;
	private boolean relative;
	private int sourceX;
	private int sourceY;
	private boolean inUse;

	RenderEntry(String name, AnimationBank bank, short sequence, boolean loop) {
		this.name = name;
		this.bank = bank;
		this.sequence = sequence;
		this.loop = loop;
	}

	@Override
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setState(RenderState state) {
		this.state = state;
	}

	@Override
	public void setSource(Sprite source) {
		this.source = source;
	}

	@Override
	public void setStatic(boolean staticRef) {
		this.staticRef = staticRef;
	}

	@Override
	public void setRelative(boolean relative) {
		this.relative = relative;
	}

	/** Moves a relative entry by what its source moved since the last refresh. */
	@Override
	public void refresh() {
		if (source != null) {
			if (relative && !staticRef) {
				x += source.getX() - sourceX;
				y += source.getY() - sourceY;
			}
			sourceX = source.getX();
			sourceY = source.getY();
		}
	}

	@Override
	public boolean isAttached() {
		return source != null;
	}

	@Override
	public boolean isDirty() {
		return relative && !staticRef && source != null && (source.getX() != sourceX || source.getY() != sourceY);
	}

	@Override
	public RenderState getTarget() {
		return state;
	}

	@Override
	public void draw(Canvas c) {
		AnimationNode node = sequence >= 0 && bank.getSequences() != null ? bank.getSequences()[sequence] : null;
		if (node == null || node.getFrameCount() == 0) {
			inUse = false;
			return;
		}
		if (player == null) {
			player = new AnimationPlayer(bank);
		} else if (!loop && player.isFinished()) {
			return;
		}
		AnimationFrame frame = node.getFrames()[0];
		player.update(frame);
		player.drawFrame(c, frame, x, y, false, 1.0f, 1.0f);
		if (!loop && player.isFinished()) {
			inUse = false;
		}
	}

	@Override
	public boolean matches(Renderable r) {
		return r instanceof RenderEntry && name.equals(((RenderEntry) r).name);
	}

	@Override
	public boolean isInUse() {
		return inUse;
	}

	/** Takes the entry again from its first cell. */
	@Override
	public void retain() {
		inUse = true;
		if (player != null) {
			player.reset();
		}
	}

	@Override
	public void invalidate() {
		inUse = false;
	}

	@Override
	public void release() {
		inUse = false;
		source = null;
		state = null;
	}

	@Override
	public void dispose() {
		release();
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
