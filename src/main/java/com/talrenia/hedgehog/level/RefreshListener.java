/*
 * Action callback that forwards each action to the save manager's cleanSuccessor and ignores the
 * action and its timing arguments.
 */
package com.talrenia.hedgehog.level;

final class RefreshListener extends com.talrenia.hedgehog.action.ActionListener {
	final SaveManager saveManager;
	
	RefreshListener(SaveManager saveManager) {
		super();
		this.saveManager = saveManager;
	}

	@Override
	public final void onAction(com.talrenia.hedgehog.load.GameLoadHandler action, float percent, float drtime, int loop) {
		saveManager.cleanSuccessor();
	}
}
