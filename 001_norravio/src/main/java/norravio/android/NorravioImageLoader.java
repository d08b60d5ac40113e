/*
 * Image loader that downloads image files through Glide for the big-image viewer library, using
 * the OkHttp client given to its parent.
 */
package norravio.android;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import java.io.File;

import okhttp3.OkHttpClient;

class NorravioImageLoader extends GlideImageLoader {
    NorravioImageLoader(Context context, OkHttpClient okHttpClient) {
        super(context, okHttpClient);
    }

    @Override
    protected void downloadImageInto(Uri uri, Target<File> target) {
        // The signature uses the target's hash code and becomes part of Glide's cache key.
        // Downloads for targets with different hash codes are therefore cached apart, even for the
        // same URI.
        RequestBuilder requestBuilder = this.mRequestManager.downloadOnly().load(uri);
        ((RequestBuilder) requestBuilder.signature(new ObjectKey(target.hashCode()))).into(
                (Target) target);
    }
}
