package com.talrenia.hedgehog.ui.js;

import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaMethod;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A script's call of a Java method. Rhino ranks a varargs overload level with the one whose
 * parameters match a call and takes whichever it found first; here, as in Java, a call goes to the
 * one overload without varargs that takes its arguments as they are counted, and to Rhino's choice
 * otherwise.
 */
final class JsExactCall extends BaseFunction {
	private final Object javaObject;
	private final String name;
	private final NativeJavaMethod overloads;

	JsExactCall(Scriptable scope, Object javaObject, String name, NativeJavaMethod overloads) {
		super(scope, ScriptableObject.getFunctionPrototype(scope));
		this.javaObject = javaObject;
		this.name = name;
		this.overloads = overloads;
	}

	@Override
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Method exact = null;
		int fitting = 0;
		for (Method method : javaObject.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			boolean fits = method.getName().equals(name) && !method.isVarArgs() && types.length == args.length;
			for (int i = 0; fits && i < args.length; i++) {
				fits = NativeJavaObject.canConvert(args[i], types[i]);
			}
			if (fits) {
				exact = method;
				fitting++;
			}
		}
		Function target = fitting == 1 ? new NativeJavaMethod(exact, name) : overloads;
		return target.call(cx, scope, thisObj, args);
	}
}
