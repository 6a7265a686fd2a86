package com.talrenia.hedgehog.ui.js;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrapFactory;

/**
 * Wraps the Java objects that scripts reach, such as the engine, so that their method calls go
 * through JsExactCall.
 */
final class JsWrapFactory extends WrapFactory {
	@Override
	public Scriptable wrapAsJavaObject(Context cx, Scriptable scope, Object javaObject, Class<?> staticType) {
		return new JsJavaObject(scope, javaObject, staticType);
	}
}
