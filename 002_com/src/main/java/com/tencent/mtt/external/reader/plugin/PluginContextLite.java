/*
 * Works like PluginContext: classes, assets and resources come from the plugin host, and the
 * package name is the one passed in. It keeps no application context of its own, so
 * getApplicationContext is left to the PluginContextWrapper base.
 */
package com.tencent.mtt.external.reader.plugin;

import plugin.runtime.context.base.PluginContextWrapper;
import plugin.runtime.context.base.PluginHost;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class PluginContextLite extends PluginContextWrapper {
	private final PluginHost host;
	private final String packageName;

	public PluginContextLite(PluginHost host, Context sysContext, String pkgName) {
		super(host, sysContext);
		this.host = host;
		this.packageName = pkgName;
	}

	@Override
	public AssetManager getAssets() {
		return host.getPluginAssets();
	}

	@Override
	public ClassLoader getClassLoader() {
		return host.getPluginClassLoader();
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public Resources getResources() {
		return host.getPluginResources();
	}
}
