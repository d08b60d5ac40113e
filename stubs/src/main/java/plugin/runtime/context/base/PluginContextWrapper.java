/*
 * Plain stand-in for the reader host's plug-in runtime (plugin.runtime.context.base): the base
 * context a plug-in's context extends; it wraps the system context the host gives it.
 */
package plugin.runtime.context.base;

import android.content.Context;
import android.content.ContextWrapper;

public class PluginContextWrapper extends ContextWrapper {
    protected final PluginHost pluginHost;

    public PluginContextWrapper(PluginHost host, Context base) {
        super(base);
        this.pluginHost = host;
    }
}
