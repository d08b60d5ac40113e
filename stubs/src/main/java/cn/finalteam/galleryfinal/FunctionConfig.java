/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, a photo-gallery picker; not served): written from the
 * project's callers, only the members they use. No picker screen runs on this host: opening the gallery
 * reports a failure to the callback.
 */
package cn.finalteam.galleryfinal;

public final class FunctionConfig {
    private final boolean enablePreview;
    private final int mutiSelectMaxSize;

    FunctionConfig(boolean enablePreview, int mutiSelectMaxSize) {
        this.enablePreview = enablePreview;
        this.mutiSelectMaxSize = mutiSelectMaxSize;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    FunctionConfig copy() {
        return new FunctionConfig(enablePreview, mutiSelectMaxSize);
    }

    public static class Builder {
        private boolean enablePreview;
        private int mutiSelectMaxSize = 1;

        public Builder setEnablePreview(boolean enable) { enablePreview = enable; return this; }
        public Builder setMutiSelectMaxSize(int size) { mutiSelectMaxSize = size; return this; }

        public FunctionConfig build() {
            return new FunctionConfig(enablePreview, mutiSelectMaxSize);
        }
    }
}
