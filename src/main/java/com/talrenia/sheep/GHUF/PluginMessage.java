package com.talrenia.sheep.GHUF;

public final class PluginMessage {
	public String pluginName;
	public Object[] args;
}
