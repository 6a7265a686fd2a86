/*
 * Placeholder whose round cleanup tries collection first and runs the normal cleanup only if
 * collection fails.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.level.StageManager;

public final class GoodsItem extends Placeholder {

	public GoodsItem(StageManager stageMan) {
		super(stageMan);
	}

	@Override
	public final void clearRoundEffects(){
		if(!tryCollect())
			super.clearRoundEffects();
	}

}
