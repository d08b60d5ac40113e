/*
 * Stand-in for the analytics SDK's InitConfig (com.bytedance.applog), which no registry serves.
 * Analytics services are not rebuilt: it only keeps the settings the app passes.
 */
package com.bytedance.applog;

import java.util.List;

public class InitConfig {
    public final String appId;
    public final String channel;
    int uriConfig;
    boolean enablePlay, autoStart, macEnable, androidIdEnabled, h5BridgeEnable;
    List<String> h5BridgeAllowlist;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public void setEnablePlay(boolean enablePlay) { this.enablePlay = enablePlay; }
    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
    public void setMacEnable(boolean macEnable) { this.macEnable = macEnable; }
    public void setAndroidIdEnabled(boolean androidIdEnabled) { this.androidIdEnabled = androidIdEnabled; }
    public void setH5BridgeEnable(boolean h5BridgeEnable) { this.h5BridgeEnable = h5BridgeEnable; }
    public void setH5BridgeAllowlist(List<String> allowlist) { this.h5BridgeAllowlist = allowlist; }
}
