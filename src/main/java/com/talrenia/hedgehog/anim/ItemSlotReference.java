package com.talrenia.hedgehog.anim;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationNode;
import com.talrenia.ui.control.EffectFactoryBase;
import com.talrenia.hedgehog.animation.AnimationPlayer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 아이템 정보에 대한 참조.
 */
public class ItemSlotReference implements StreamReadable, EffectFactoryBase {

	/**
	 * Taken from the data table at construction; null after release.
	 */
	private AnimationBank itemInfo;			//	애니메이션 뱅크.
	private short groupIndex;				//	그룹 인덱스.
	private short slotIndex;				//	슬롯 인덱스.

	/*
	 *	Constructor.
	 */
	public ItemSlotReference(GameData dataTable) {
		itemInfo = dataTable.getAnimationBank();
	}

	/*
	 * 	애니메이션 뱅크.
	 */
	@Override
	public final AnimationBank getItemInfo() {
		return itemInfo;
	}
	
	/**
	 * 그룹 인덱스.
	 */
	public final short getGroupIndex() {
		return groupIndex;
	}

	/*
	 *	Read-From-Stream.
	 */
	@Override
	public StreamReadable readFrom(DataInputStream stream) throws IOException {

		//	|: Reference group & slot index.
		groupIndex	= stream.readShort();
		// Group index comes first, then slot index, each a 2-byte short.
		slotIndex	= stream.readShort();

		return this;
	}

	/*
	 *	Implements EffectFactoryBase.	
	 */

	@Override
	public final boolean isReusable() {
		return false;
	}

	//	Release.
	@Override
	public void release() {
		itemInfo = null;
	}

	//	Create the effect.
	@Override
	public final AnimationFrame createEffect(Canvas gfx, AnimationPlayer params, int x, int y, float scaleX, float scaleY) {
		final AnimationNode[] seqs = itemInfo.getSequences();

		// Assigned inside the range check only after groupIndex is proven in range, so seqs is
		// never indexed out of bounds.
		AnimationNode group;

		//	Required the group, and slot to exist, if not we return nothing!
		if (groupIndex < 0 || groupIndex >= seqs.length || slotIndex < 0 || slotIndex >= (group = seqs[groupIndex]).getFrameCount()) {
			// An out-of-range group or slot draws nothing and yields null.
			return null;
		} else {
			final short slot = slotIndex;

			//	Set node to the data, draw the node.
			params.updateNode(group, slot, null, false);
			// The node is set on params before it is drawn with the same group and slot.
			params.drawNode(gfx, group, slot, x, y, false, scaleX, scaleY);

			//	The effect created.
			return group.getFrames()[slot];
		}
	}
}
