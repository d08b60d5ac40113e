package norravio.android.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * RequestBuilder subclass that re-declares Glide's chainable option, transformation, listener,
 * thumbnail and load methods with a GlideRequestBuilder return type, so chained calls keep this
 * type without casts at the call site. Each override delegates to super and casts the result. The
 * cast relies on super returning this builder or a clone of it, which keeps the runtime class.
 * GlideRequests.as() creates instances through the four-argument constructor, and
 * getDownloadOnlyRequest derives File-typed copies through the two-argument one.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies the settings of other into a new builder whose result type is transcodeClass;
     * getDownloadOnlyRequest uses it to turn this builder into a File download.
     */
    GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Creates a fresh builder tied to a Glide instance and a request manager; GlideRequests.as()
     * is the caller.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Glide calls this when a download-only request is derived from an existing builder. Building
     * the File-typed copy from this keeps the model and the options set so far, and Glide's
     * download-only settings are then layered on top.
     */
    @Override
    protected GlideRequestBuilder<File> getDownloadOnlyRequest() {
        return new GlideRequestBuilder<File>(File.class,this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Scales the target size for this load, and values outside 0 to 1 are rejected. For example,
     * 0.5 on a 400 x 300 view decodes at about 200 x 150.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * These two flags choose which Glide executor pool runs the load.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * With true, the request fails instead of fetching when the resource is not already cached.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Chooses which forms (source data, decoded resource, both or none) are written to the disk
     * cache.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * placeholder shows while loading, fallback when the model is null, and error when the load
     * fails; the int overloads take a drawable resource id.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fallback(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * The theme is used when resolving drawables given by resource id for this request, such as
     * placeholders.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    /**
     * true keeps the result out of the in-memory cache for both reads and writes; the disk cache
     * is unaffected.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * Fixes the decode size in pixels instead of measuring the target.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * override(size) is override(size, size), so 200 gives 200 x 200.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> override(int size) {
        return (GlideRequestBuilder<TranscodeType>) super.override(size);
    }

    /**
     * The signature key is mixed into the cache key, so changing it makes a previously cached
     * result miss.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * Stores one typed option value for the decoders and encoders that read it; setting the same
     * option again replaces the earlier value.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> set(
            @NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, y);
    }

    /**
     * Forces the resource class decoded before transcoding; asBitmap relies on this.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * Format and quality apply when bitmaps are encoded for the disk cache; quality runs from 0 to
     * 100.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> encodeQuality(int quality) {
        return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * Picks the video frame at that time in microseconds, so 2,000,000 selects the frame at two
     * seconds.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Sets the preferred bitmap config; for example, PREFER_RGB_565 uses 2 bytes per pixel instead
     * of 4.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequestBuilder<TranscodeType>) super.format(format);
    }

    /**
     * Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, which is needed when pixels must be
     * read or drawn in software.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Decides how the source is scaled toward the requested size while decoding.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Stores a timeout in milliseconds as a request option.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int timeoutMs) {
        return (GlideRequestBuilder<TranscodeType>) super.timeout(timeoutMs);
    }

    /**
     * The optional variants apply only to resource types Glide has a matching transformation for
     * and skip the rest. centerCrop, fitCenter, centerInside and circleCrop require the type to be
     * transformable and fail otherwise.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Crops to a centered circle, leaving the corners transparent.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * transform replaces earlier transformations; passing several applies them in the given order
     * as one combined transformation.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    /**
     * Deprecated equivalent of the varargs transform.
     */
    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * These class-keyed forms register a transformation for one resource class only, such as
     * Bitmap or GifDrawable.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * Clears all transformations, including those an ImageView's scale type would otherwise add.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    /**
     * Makes decoders return static resources, so a GIF shows a single frame.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    /**
     * lock freezes these options. After autoClone, further option calls act on a copy instead of
     * throwing on the locked instance.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> lock() {
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> autoClone() {
        return (GlideRequestBuilder<TranscodeType>) super.autoClone();
    }

    /**
     * Merges another options object in; values set in o override the ones already here.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(o);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * listener drops any listeners added earlier and keeps only this one, while addListener
     * appends, so several can observe the same request.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> addListener(
            RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * The error builder starts only if the primary load fails; error(Object) builds that fallback
     * request from a model using this builder's settings.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return (GlideRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(@Nullable Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.error(o);
    }

    /**
     * A thumbnail request runs alongside the main one, and its result shows until the main load
     * finishes. A float such as 0.1 loads the same model at a tenth of the target size.
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @Override
    @NonNull
    public final GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> thumbnailRequests) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Sets the model to load; the typed overloads differ only in how Glide reads the source (URL
     * string, Uri, file, resource id or bytes).
     */
    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    @SuppressWarnings({"unusable-by-js"})
    public GlideRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Returns a separate builder, so options changed on the copy leave this one untouched.
     */
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
