package com.talrenia.sheep.GHUF;

import android.os.Handler;
import android.os.Message;

final class PluginMessageHandler extends Handler {
	final PluginManager manager;

	PluginMessageHandler(PluginManager manager) {
		this.manager = manager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			PluginMessage pm = (PluginMessage) msg.obj;
			try {
				PluginLoader loader = (PluginLoader) this.manager.plugins
						.get(pm.pluginName);

				if (loader == null) {
					loader = new PluginLoader(this.manager.app,
							pm.pluginName, this.manager.pluginDir);

					this.manager.plugins.put(pm.pluginName, loader);
				}

				loader.launch(this.manager.app, this.manager.bundle, pm.args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
