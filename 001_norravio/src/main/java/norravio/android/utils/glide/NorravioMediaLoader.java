/*
 * Glide ModelLoader that serves each NorravioMedia as an InputStream, pairing a cache key built
 * from the item's fields with a MediaFetcher for that item.
 */
package norravio.android.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import norravio.android.v2.data.NorravioMedia;

public class NorravioMediaLoader implements ModelLoader<NorravioMedia, InputStream> {

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull NorravioMedia model,
                                               int width,
                                               int height,
                                               @NonNull Options options) {
        final String mimeType = model.getMimeType();
        final long modifiedTimeInMillis = model.getModifiedDate();
        final long path = model.getId();
        final long sandboxId = model.getSandboxId();
        // The key combines mime type, modified date, id and sandbox id, so an item whose modified
        // date changes gets a new key; width, height and options are not part of it.
        final CacheKey cacheKey =
                new CacheKey(mimeType, modifiedTimeInMillis, path, sandboxId);
        return new LoadData<>(cacheKey, new MediaFetcher(model));
    }

    @Override
    public boolean handles(@NonNull NorravioMedia model) {
        // This model loader handles all NorravioMedia
        return true;
    }
}
