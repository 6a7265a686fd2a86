package com.talrenia.hedgehog.ui.js;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.ui.core.GameContext;
import com.talrenia.sheep.canvas.AssetLoader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The JavaScript runtime of the game (add-in slot 10), on Rhino in interpreted mode. The main
 * script, {@code main.js} under the binary asset key, defines {@code hs_main(engine)} and the
 * callbacks that the engine and the UI call by name.
 */
public class JsEngine extends AnimationContext implements GameContext {
	private static final String MAIN_SCRIPT = "main.js";

	private Scriptable scope;

	private static final JsWrapFactory WRAP_FACTORY = new JsWrapFactory();

	@Override
	public void setup(GameEngine engine) {
		create();
		initialize();
	}

	@Override
	public void setContext(Object context) {
	}

	/** Makes a fresh global scope. */
	public synchronized void create() {
		Context cx = enter();
		try {
			scope = cx.initStandardObjects();
		} finally {
			Context.exit();
		}
	}

	/** Runs the main script in the scope, which defines the game's functions. */
	public synchronized void initialize() {
		byte[] source = AssetLoader.readAssetBytes(MAIN_SCRIPT);
		if (source == null) {
			return;
		}
		Context cx = enter();
		try {
			cx.evaluateString(scope, new String(source, java.nio.charset.StandardCharsets.UTF_8), MAIN_SCRIPT, 1, null);
		} finally {
			Context.exit();
		}
	}

	/** Calls a function with one argument, as the engine starts the game with {@code hs_main}. */
	public Object execute(String function, Object arg) {
		return call(function, arg);
	}

	@Override
	public synchronized Object call(String function, Object... args) {
		if (scope == null) {
			return null;
		}
		Context cx = enter();
		try {
			Object fn = ScriptableObject.getProperty(scope, function);
			if (!(fn instanceof Function)) {
				return null;
			}
			Object[] jsArgs = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				jsArgs[i] = Context.javaToJS(args[i], scope);
			}
			Object result = ((Function) fn).call(cx, scope, scope, jsArgs);
			return result instanceof org.mozilla.javascript.Wrapper
					? ((org.mozilla.javascript.Wrapper) result).unwrap() : result;
		} finally {
			Context.exit();
		}
	}

	@Override
	public synchronized void dispose() {
		scope = null;
	}

	private static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setWrapFactory(WRAP_FACTORY);
		return cx;
	}
}
