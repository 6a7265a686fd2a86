package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A UI object that the script makes through UiManager. The uri names it on the script side: its
 * events go to the script functions {@code <uri>_<event>}, with the component first, as forms call
 * {@code <label>_onLoad}. A function the script lacks is skipped.
 */
public abstract class Component {
	private GameContext context;
	private final Object owner;
	private final String uri;

	Component(GameContext context, Object owner, String uri) {
		this.context = context;
		this.owner = owner;
		this.uri = uri;
	}

	/** The object this component shows or edits a value of; null when it stands alone. */
	public final Object getOwner() {
		return owner;
	}

	public final boolean matches(String uri) {
		return this.uri.equals(uri);
	}

	final Object fire(String event, Object... args) {
		if (context == null) {
			return null;
		}
		Object[] all = new Object[args.length + 1];
		all[0] = this;
		System.arraycopy(args, 0, all, 1, args.length);
		return context.call(uri + "_" + event, all);
	}

	/** Tells the script (onDispose) and cuts the component off from it. */
	public void dispose() {
		fire("onDispose");
		context = null;
	}

	@Override
	public String toString() {
		return uri;
	}
}
