/*
 * Stand-in for the Android backend's AndroidGL20 (OpenGL ES 2.0 through JNI), since no GL context
 * exists here. It draws nothing: it hands out object ids from glCreate and glGen calls, reports
 * shaders compiled and programs linked, answers glGetIntegerv with 4096 and the logs with "", and
 * keeps for each GL call its count and last arguments.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public final class AndroidGL20 implements InvocationHandler {
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private final Map<String, Object[]> lastArgs = new HashMap<String, Object[]>();
	private int nextId = 1;

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, new AndroidGL20());
	}

	/** The stand-in behind a GL20 that create made. */
	public static AndroidGL20 of(GL20 gl) {
		return (AndroidGL20) Proxy.getInvocationHandler(gl);
	}

	public synchronized int count(String name) {
		Integer n = counts.get(name);
		return n == null ? 0 : n;
	}

	public synchronized Object[] lastArgs(String name) {
		return lastArgs.get(name);
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) return proxy == args[0];
			if (name.equals("hashCode")) return System.identityHashCode(proxy);
			return "AndroidGL20";
		}
		counts.put(name, count(name) + 1);
		lastArgs.put(name, args);
		if (name.startsWith("glCreate")) return nextId++;
		if (name.startsWith("glGen") && method.getReturnType() == int.class) return nextId++;
		if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
			IntBuffer ids = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, nextId++);
			return null;
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
			((IntBuffer) args[2]).put(0, status ? 1 : 0);
			return null;
		}
		if (name.equals("glGetIntegerv")) {
			((IntBuffer) args[1]).put(0, 4096);
			return null;
		}
		if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
		if (name.equals("glGetAttribLocation") || name.equals("glGetUniformLocation")) return 0;
		Class<?> type = method.getReturnType();
		if (type == String.class) return "";
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		return null;
	}
}
