package com.talrenia.core.ui;

/**
 * A view laid over the game that follows the game's scale.
 */
public interface ScalableView {
	public void setScale(float scaleX, float scaleY);
}
