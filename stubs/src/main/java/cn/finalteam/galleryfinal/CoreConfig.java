/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, a photo-gallery picker; not served): written from the
 * project's callers, only the members they use. No picker screen runs on this host: opening the gallery
 * reports a failure to the callback.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public final class CoreConfig {
    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final boolean noAnimation;

    CoreConfig(Builder b) {
        context = b.context;
        imageLoader = b.imageLoader;
        themeConfig = b.themeConfig;
        functionConfig = b.functionConfig;
        noAnimation = b.noAnimation;
    }

    public Context getContext() { return context; }
    public ImageLoader getImageLoader() { return imageLoader; }
    public ThemeConfig getThemeConfig() { return themeConfig; }
    public FunctionConfig getFunctionConfig() { return functionConfig; }
    public boolean isNoAnimation() { return noAnimation; }

    public static class Builder {
        final Context context;
        final ImageLoader imageLoader;
        final ThemeConfig themeConfig;
        FunctionConfig functionConfig = new FunctionConfig.Builder().build();
        boolean noAnimation;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig config) { functionConfig = config; return this; }
        public Builder setNoAnimcation(boolean no) { noAnimation = no; return this; }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
