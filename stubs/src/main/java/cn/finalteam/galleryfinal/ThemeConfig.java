/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, a photo-gallery picker; not served): written from the
 * project's callers, only the members they use. No picker screen runs on this host: opening the gallery
 * reports a failure to the callback.
 */
package cn.finalteam.galleryfinal;

public final class ThemeConfig {
    final int titleBarBgColor, titleBarIconColor, titleBarTextColor, iconFab, checkSelectedColor,
            fabNormalColor, fabPressedColor;

    ThemeConfig(Builder b) {
        titleBarBgColor = b.titleBarBgColor;
        titleBarIconColor = b.titleBarIconColor;
        titleBarTextColor = b.titleBarTextColor;
        iconFab = b.iconFab;
        checkSelectedColor = b.checkSelectedColor;
        fabNormalColor = b.fabNormalColor;
        fabPressedColor = b.fabPressedColor;
    }

    public static class Builder {
        int titleBarBgColor, titleBarIconColor, titleBarTextColor, iconFab, checkSelectedColor, fabNormalColor,
                fabPressedColor;

        public Builder setTitleBarBgColor(int c) { titleBarBgColor = c; return this; }
        public Builder setTitleBarIconColor(int c) { titleBarIconColor = c; return this; }
        public Builder setTitleBarTextColor(int c) { titleBarTextColor = c; return this; }
        public Builder setIconFab(int res) { iconFab = res; return this; }
        public Builder setCheckSelectedColor(int c) { checkSelectedColor = c; return this; }
        public Builder setFabNornalColor(int c) { fabNormalColor = c; return this; }
        public Builder setFabPressedColor(int c) { fabPressedColor = c; return this; }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
