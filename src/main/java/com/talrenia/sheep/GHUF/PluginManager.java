package com.talrenia.sheep.GHUF;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.sheep.entry.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PluginManager implements Disposable {
	Application app;
	String pluginDir;
	Bundle bundle;
	@SuppressWarnings("rawtypes")
	HashMap plugins;

	private Handler handler;

	@SuppressLint("HandlerLeak")
	public PluginManager(Application app) {
		this.app = app;
		this.pluginDir = app.getPrivateDir() + "/files/";
		this.bundle = new Bundle();
		this.plugins = new HashMap();

		this.handler = new PluginMessageHandler(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dispose() {
		this.handler = null;
		this.bundle = null;
		this.pluginDir = null;
		this.app = null;
		if (this.plugins != null) {
			for (Map.Entry<Object, PluginLoader> entry : ((Set<Map.Entry<Object, PluginLoader>>) this.plugins
					.entrySet())) {
				entry.getValue().dispose();
			}
			this.plugins.clear();
			this.plugins = null;
		}
	}
}
