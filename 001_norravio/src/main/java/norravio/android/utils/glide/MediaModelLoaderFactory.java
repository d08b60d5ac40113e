/*
 * Registers the loader that turns NorravioMedia models into InputStreams; each build call returns
 * a new NorravioMediaLoader, and teardown has nothing to release.
 */
package norravio.android.utils.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import norravio.android.v2.data.NorravioMedia;

public final class MediaModelLoaderFactory implements ModelLoaderFactory<NorravioMedia, InputStream> {

    @Override
    public ModelLoader<NorravioMedia, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new NorravioMediaLoader();
    }

    @Override
    public void teardown() {

    }
}
