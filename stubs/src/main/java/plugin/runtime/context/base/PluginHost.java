/*
 * Plain stand-in for the reader host's plug-in runtime (plugin.runtime.context.base), which is not
 * rebuilt: the host hands a loaded plug-in its assets, class loader and resources through this.
 */
package plugin.runtime.context.base;

import android.content.res.AssetManager;
import android.content.res.Resources;

public interface PluginHost {
    AssetManager getPluginAssets();

    ClassLoader getPluginClassLoader();

    Resources getPluginResources();
}
