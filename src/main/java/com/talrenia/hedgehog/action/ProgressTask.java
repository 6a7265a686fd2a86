package com.talrenia.hedgehog.action;

/**
 * A task whose progress is reported in percent while a scene loads.
 */
public interface ProgressTask {
	void setProgress(int percent);
}
