/*
 * Holds public static int view ids. setCurrentDisplay looks up containerView and gameLayout here
 * when a container module supplies the layout.
 */
package com.talrenia.horse.entry;

/**
 * View IDs used by the module layout.
 */
public final class LayoutIds{

	public static int adRelativeLayout;
	public static int browserView;
	public static int controlBar;
	public static int gameLayout;
	public static int containerId;
	public static int progressBarId;
	public static int backButton;
	public static int forwardButton;
	public static int containerView;
	public static int closeButton;
}
