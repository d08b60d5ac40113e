/*
 * Subclass of Glide's RequestOptions that re-declares each chaining option method with
 * GlideOptions as its return type, so a chain of option calls keeps this type without casts at the
 * call site. Each override calls the superclass and casts the result. The cast holds because the
 * superclass returns either this object or a clone of it, and a clone keeps the runtime class. The
 * static with... factories each start from a new instance and set one option. The ...Default
 * factories build one shared instance per kind on first use and return that same instance
 * afterwards.
 */
package norravio.android.utils.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Shared instances, each created by its matching ...Default method. They are built with
     * autoClone, so changing one through a chained call yields a new copy and leaves the shared
     * instance as it was.
     */
    private static GlideOptions circleCropDefaults;
    private static GlideOptions dontTransformDefaults;
    private static GlideOptions dontAnimateInstance;
    private static GlideOptions fitCenterDefaults;
    private static GlideOptions centerInsideDefaults;
    private static GlideOptions centerCropDefaults;

    @CheckResult
    public static GlideOptions withSizeMultiplier(float sizeMultiplier) {
        // Every with... factory returns a fresh instance, so callers may keep modifying the result
        // without touching anything shared.
        return new GlideOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public static GlideOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    public static GlideOptions withPriority(Priority priority) {
        return new GlideOptions().priority(priority);
    }

    @CheckResult
    public static GlideOptions withPlaceholder(@Nullable Drawable drawable) {
        return new GlideOptions().placeholder(drawable);
    }

    @CheckResult
    public static GlideOptions withPlaceholderRes(@DrawableRes int resourceId) {
        return new GlideOptions().placeholder(resourceId);
    }

    @CheckResult
    public static GlideOptions withError(@Nullable Drawable drawable) {
        return new GlideOptions().error(drawable);
    }

    @CheckResult
    public static GlideOptions withErrorRes(@DrawableRes int resourceId) {
        return new GlideOptions().error(resourceId);
    }

    @CheckResult
    public static GlideOptions withSkipMemoryCache(boolean skip) {
        return new GlideOptions().skipMemoryCache(skip);
    }

    @CheckResult
    public static GlideOptions withOverride(int width, int height) {
        // Fixes the target size in pixels instead of taking it from the target view; for example,
        // withOverride(200, 100) requests a 200 by 100 load.
        return new GlideOptions().override(width, height);
    }

    @CheckResult
    public static GlideOptions withOverrideSize(int size) {
        // A single size sets width and height alike, so withOverrideSize(64) equals
        // withOverride(64, 64).
        return new GlideOptions().override(size);
    }

    @CheckResult
    public static GlideOptions withSignature(Key key) {
        return new GlideOptions().signature(key);
    }

    @CheckResult
    public static GlideOptions fitCenterDefault() {
        // Built on the first call only; later calls return the same instance, so results of
        // separate calls compare equal by identity.
        if (fitCenterDefaults == null) {
            fitCenterDefaults = new GlideOptions().fitCenter().autoClone();
        }
        return fitCenterDefaults;
    }

    @CheckResult
    public static GlideOptions centerInsideDefault() {
        if (centerInsideDefaults == null) {
            centerInsideDefaults = new GlideOptions().centerInside().autoClone();
        }
        return centerInsideDefaults;
    }

    @CheckResult
    public static GlideOptions centerCropDefault() {
        if (centerCropDefaults == null) {
            centerCropDefaults = new GlideOptions().centerCrop().autoClone();
        }
        return centerCropDefaults;
    }

    @CheckResult
    public static GlideOptions circleCropDefault() {
        if (circleCropDefaults == null) {
            circleCropDefaults = new GlideOptions().circleCrop().autoClone();
        }
        return circleCropDefaults;
    }

    @CheckResult
    public static GlideOptions withEncodeFormatTransform(Transformation<Bitmap> transformation) {
        // Sets one required Bitmap transformation, the same as transform(Transformation) further
        // down.
        return new GlideOptions().transform(transformation);
    }

    @CheckResult
    public static GlideOptions dontTransformDefault() {
        if (dontTransformDefaults == null) {
            dontTransformDefaults = new GlideOptions().dontTransform().autoClone();
        }
        return dontTransformDefaults;
    }

    /**
     * Stores a typed option keyed by the Option object; a later set with the same option replaces
     * the earlier value.
     */
    @CheckResult
    public static <T> GlideOptions withOption(Option<T> option, T t) {
        return new GlideOptions().set(option, t);
    }

    @CheckResult
    public static GlideOptions withDecoder(Class<?> decoder) {
        return new GlideOptions().decode(decoder);
    }

    @CheckResult
    public static GlideOptions withFormat(DecodeFormat format) {
        return new GlideOptions().format(format);
    }

    @CheckResult
    public static GlideOptions withFrame(long value) {
        // The value is a frame time in microseconds and must be zero or more, as marked on frame
        // below.
        return new GlideOptions().frame(value);
    }

    @CheckResult
    public static GlideOptions withDownsample(DownsampleStrategy strategy) {
        return new GlideOptions().downsample(strategy);
    }

    @CheckResult
    public static GlideOptions withTimeout(int timeout) {
        return new GlideOptions().timeout(timeout);
    }

    @CheckResult
    public static GlideOptions withEncodeQuality(int q) {
        return new GlideOptions().encodeQuality(q);
    }

    @CheckResult
    public static GlideOptions withEncodeFormat(Bitmap.CompressFormat format) {
        return new GlideOptions().encodeFormat(format);
    }

    @CheckResult
    public static GlideOptions dontAnimateDefault() {
        if (dontAnimateInstance == null) {
            dontAnimateInstance = new GlideOptions().dontAnimate().autoClone();
        }
        return dontAnimateInstance;
    }

    /* BaseRequestOptions */
    @NonNull
    @Override
    @CheckResult
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size; for example, 0.5 with a 200 by 100 target loads at 100 by 50.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions onlyRetrieveFromCache(boolean flag) {
        // With true, a load that is in neither the memory cache nor the disk cache fails instead
        // of fetching.
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions fallback(@Nullable Drawable drawable) {
        // fallback is shown when the model is null, error when the load fails, and placeholder
        // while the load runs.
        return (GlideOptions) super.fallback(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions fallback(@DrawableRes int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions skipMemoryCache(boolean skip) {
        // Affects only the memory cache; disk caching is set separately through diskCacheStrategy.
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions clone() {
        // The copy keeps GlideOptions as its runtime class, which keeps the casts in the other
        // overrides valid when autoClone returns copies.
        return (GlideOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions encodeQuality(int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions timeout(int value) {
        return (GlideOptions) super.timeout(value);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // The non-optional form marks the transformation as required, so a load whose resource
        // type cannot take it fails. The optional... variants skip it instead.
        return (GlideOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    @SafeVarargs
    public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several transformations are combined into one and run in the given order; for example, a
        // crop followed by a rounding transformation crops first and then rounds.
        return (GlideOptions) super.transform(transformations);
    }

    @NonNull
    @Override
    @Deprecated
    @CheckResult
    @SafeVarargs
    public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated in Glide in favour of the varargs transform above.
        return (GlideOptions) super.transforms(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideOptions optionalTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Applies only to resources of the given class; other resource types load without this
        // transformation.
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideOptions transform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions dontTransform() {
        // Clears the transformations set so far, including any fit or crop chosen earlier in the
        // chain.
        return (GlideOptions) super.dontTransform();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions dontAnimate() {
        // Sets the option that stops animated GIFs from playing.
        return (GlideOptions) super.dontAnimate();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies every option set on the argument onto this object, overwriting values both have;
        // GlideRequestManager.setRequestOptions uses this to convert plain options.
        return (GlideOptions) super.apply(options);
    }

    @NonNull
    @Override
    public GlideOptions lock() {
        // After lock, a modifying call throws, unless autoClone is also in effect.
        return (GlideOptions) super.lock();
    }

    @NonNull
    @Override
    public GlideOptions autoClone() {
        // Locks this instance and makes each later modifying call return a modified clone. For
        // example, centerCropDefault().override(10) returns a new GlideOptions, while
        // centerCropDefault() itself still has no override.
        return (GlideOptions) super.autoClone();
    }
}
