package com.talrenia.hedgehog.ui.resource;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.game.core.ActionHook;
import com.talrenia.hedgehog.setup.ResourceProvider;

/**
 * Add-in slot 7: reads the game's resource files through the provider the engine sets, and hands
 * units the action hook of their state (none known to the code, so null, which units skip).
 */
public class ResourceAddin extends AnimationContext {
	private ResourceProvider provider;
	private final java.util.HashMap hooks = new java.util.HashMap();

	public ActionHook getActionHook(short state) {
		return (ActionHook) hooks.get(Short.valueOf(state));
	}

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
