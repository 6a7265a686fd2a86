package com.talrenia.canvas.ui;

/**
 * A platform view laid over the game, such as a web page. Positions and sizes are in game
 * coordinates; commitLayout applies the changes made since the last commit.
 */
public interface NativeView {
	void setX(int x);

	void setY(int y);

	void setWidth(int width);

	void setHeight(int height);

	void setBounds(int x, int y, int width, int height);

	void commitLayout();

	void tryRelease();

	void destroy();
}
