/*
 * Action callback that tears down the save manager's active layer: it flushes the layer's state,
 * releases it, then nulls the field so later calls find no layer.
 */
package com.talrenia.hedgehog.level;

final class CleanupListener extends com.talrenia.hedgehog.action.ActionListener {
	final SaveManager saveManager;
	
	CleanupListener(SaveManager saveManager) {
		super();
		this.saveManager = saveManager;
	}

	@Override
	public final void onAction(com.talrenia.hedgehog.load.GameLoadHandler action, float percent, float drtime, int loop) {
		if (saveManager.activeLayer != null) {
			saveManager.activeLayer.flushState();
			saveManager.activeLayer.release();
			saveManager.activeLayer = null;
		}
	}
}
