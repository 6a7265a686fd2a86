package com.talrenia.hedgehog.level;

final class LoadListener extends com.talrenia.hedgehog.action.ActionListener {
	final SaveManager saveManager;
	
	LoadListener(SaveManager saveManager) {
		super();
		this.saveManager = saveManager;
	}

	@Override
	public final void onAction(com.talrenia.hedgehog.load.GameLoadHandler action, float percent, float drtime, int loop) {
		saveManager.activeLayer = saveManager.createWipeLayer(action, percent, drtime, loop);
	}
}
