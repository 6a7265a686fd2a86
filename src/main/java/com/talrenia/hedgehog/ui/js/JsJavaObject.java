package com.talrenia.hedgehog.ui.js;

import org.mozilla.javascript.NativeJavaMethod;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;

/**
 * A Java object as a script sees it; each of its methods is handed out as a JsExactCall.
 */
final class JsJavaObject extends NativeJavaObject {
	JsJavaObject(Scriptable scope, Object javaObject, Class<?> staticType) {
		super(scope, javaObject, staticType);
	}

	@Override
	public Object get(String name, Scriptable start) {
		Object member = super.get(name, start);
		if (!(member instanceof NativeJavaMethod)) {
			return member;
		}
		return new JsExactCall(start, javaObject, name, (NativeJavaMethod) member);
	}
}
