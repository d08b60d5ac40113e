/*
 * Replaces Glide's loader for GlideUrl models with one backed by a dedicated OkHttpClient, so
 * network image loads share its disk cache, timeouts and request limit.
 */
package norravio.android.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import norravio.android.utils.FileUtils2;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * 设置glide在okhttp下的最大并发请求数为4
 */
public class CustomOkHttpGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Dispatcher d = new Dispatcher();
        d.setMaxRequests(4);
        // Cache size: 25 * 1024 * 1024 = 26,214,400 bytes, times 10L = 262,144,000 bytes (250
        // MiB); the L makes the last multiply use long arithmetic. Connects time out after 10 s,
        // reads and writes after 120 s.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                // 设置缓存
                .cache(new Cache(FileUtils2.getCacheDirectory(), 25 * 1024 * 1024 * 10L))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .dispatcher(d)
                .build();

        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
