package com.talrenia.hedgehog.ui.resource;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.setup.ResourceProvider;

/**
 * Add-in slot 7: reads the game's resource files through the provider the engine sets.
 */
public class ResourceAddin extends AnimationContext {
	private ResourceProvider provider;

	public void setProvider(ResourceProvider provider) {
		this.provider = provider;
	}

	public byte[] read(String key) {
		return provider.read(key);
	}

	@Override
	public void setup(GameEngine engine) {
	}

	@Override
	public void setContext(Object context) {
	}

	@Override
	public void dispose() {
		provider = null;
	}
}
