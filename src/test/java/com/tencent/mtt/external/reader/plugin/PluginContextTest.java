/*
 * Checks that PluginContext and PluginContextLite take their class loader, resources and assets
 * from a PluginHost and report the package name given to their constructors. A PluginContext also
 * returns the application passed to it. For calls the lite context does not override, the wrapped
 * system context answers.
 */
package com.tencent.mtt.external.reader.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import plugin.runtime.context.base.PluginHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginContextTest {
    @Test
    public void pluginContextsServeTheHostsPluginParts() {
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // The empty subclass is a distinct loader instance, so assertSame shows the context
        // returns the host's loader and not the one it was built with.
        final ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
        };
        final Resources res = app.getResources();
        PluginHost host = new PluginHost() {
            @Override
            public AssetManager getPluginAssets() {
                return res.getAssets();
            }

            @Override
            public ClassLoader getPluginClassLoader() {
                return loader;
            }

            @Override
            public Resources getPluginResources() {
                return res;
            }
        };
        Context sys = app.getBaseContext();

        // Arguments are the host, the wrapped system context, the application that
        // getApplicationContext should return, and the package name.
        PluginContext ctx = new PluginContext(host, sys, app, "com.tencent.reader.plugin");
        assertSame(loader, ctx.getClassLoader());
        assertSame(res, ctx.getResources());
        assertSame(res.getAssets(), ctx.getAssets());
        assertEquals("com.tencent.reader.plugin", ctx.getPackageName());
        assertSame(app, ctx.getApplicationContext());

        // The lite context takes no application, so its getApplicationContext is the system
        // context's.
        PluginContextLite lite = new PluginContextLite(host, sys, "com.tencent.reader.lite");
        assertSame(loader, lite.getClassLoader());
        assertEquals("com.tencent.reader.lite", lite.getPackageName());
        // Not overridden: the wrapped system context answers.
        assertSame(sys.getApplicationContext(), lite.getApplicationContext());
    }
}
