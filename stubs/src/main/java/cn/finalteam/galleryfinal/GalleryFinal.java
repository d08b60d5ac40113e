/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, a photo-gallery picker; not served): written from the
 * project's callers, only the members they use. No picker screen runs on this host: opening the gallery
 * reports a failure to the callback.
 */
package cn.finalteam.galleryfinal;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public final class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    /** A copy of the function settings given at init. */
    public static FunctionConfig copyGlobalFuncationConfig() {
        return coreConfig == null ? null : coreConfig.getFunctionConfig().copy();
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (callback != null) {
            callback.onHanlderFailure(requestCode, "No gallery available");
        }
    }

    public static void cleanCacheFile() {
    }
}
