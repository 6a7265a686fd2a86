package com.talrenia.sheep.GHUF;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.sheep.entry.Application;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PluginLoader implements Disposable {
	private Method setActivityMethod;
	private Method onCreateMethod;
	private Object instance;

	@SuppressLint("NewApi")
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public PluginLoader(Application app, String pluginName, String pluginDir)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		ClassLoader loader = ClassLoader.getSystemClassLoader().getParent();

		DexClassLoader classLoader = new DexClassLoader(pluginName, pluginDir,
				null, loader);
		PackageInfo info = app.getPackageManager().getPackageArchiveInfo(
				pluginName, PackageManager.GET_ACTIVITIES);

		if (info.activities == null || info.activities.length <= 0)
			return;

		Class c = classLoader.loadClass(info.activities[0].name);
		this.instance = c.getConstructor().newInstance();
		this.setActivityMethod = c.getDeclaredMethod("setActivity",new Class[] { Activity.class, Object[].class });
		
		this.setActivityMethod.setAccessible(true);

		this.onCreateMethod = c.getDeclaredMethod("onCreate", new Class[] { Bundle.class });

		this.onCreateMethod.setAccessible(true);
	}

	public void launch(Application app, Bundle bundle, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		this.setActivityMethod.invoke(this.instance, new Object[] { app, args });

		this.onCreateMethod.invoke(this.instance, new Object[] { bundle });
	}

	@Override
	public void dispose() {
		this.instance = null;
		this.onCreateMethod = null;
		this.setActivityMethod = null;
	}
}
