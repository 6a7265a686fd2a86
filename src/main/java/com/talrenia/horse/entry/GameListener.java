package com.talrenia.horse.entry;

import com.talrenia.canvas.ui.LoadingListener;
import com.talrenia.horse.kangaroo.AdComponentBase;

/**
 * Forwards the show notification to every loaded module.
 */
final class GameListener implements LoadingListener{

	final Entry entry;

	GameListener(Entry entry){
		this.entry=entry;
	}

	/**
	 * This iterates entry.modules without a null check, so it must not fire while that array is
	 * null.
	 */
	@Override
	public final void onLoadingFinished(){
		// notify each non-null module
		for(AdComponentBase component:entry.modules){
			if(component!=null){
				component.onShow();
			}
		}
	}
}
