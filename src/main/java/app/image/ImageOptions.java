/*
 * Subclass of Glide's RequestOptions that overrides each chainable option so that a chain started
 * on ImageOptions keeps the ImageOptions type and needs no casts. Each override only calls the
 * superclass method and casts its result. The cast holds because Glide returns either this
 * instance or, once auto-cloning is on, a clone of it, and cloning keeps the runtime class.
 * ImageRequestManager relies on this type to store its default options.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

// Request options whose chained calls keep returning ImageOptions.
public final class ImageOptions extends RequestOptions implements Cloneable {
    @Override
    public ImageOptions useAnimationPool(boolean flag) {
        return (ImageOptions) super.useAnimationPool(flag);
    }

    /**
     * Merges the settings of the given options into these; settings the argument sets win over the
     * current ones.
     */
    @Override
    public ImageOptions apply(BaseRequestOptions<?> options) {
        return (ImageOptions) super.apply(options);
    }

    /**
     * Locks these options and turns on auto-cloning, so later option calls change a copy instead
     * of this shared instance.
     */
    @Override
    public ImageOptions autoClone() {
        return (ImageOptions) super.autoClone();
    }

    /**
     * Copy with the same runtime class and an unlocked state, so it can be changed without
     * affecting shared defaults.
     */
    @Override
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public ImageOptions decode(Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @Override
    public ImageOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    /**
     * After locking, Glide throws if these options are changed without cloning first; autoClone
     * avoids that.
     */
    @Override
    public ImageOptions lock() {
        return (ImageOptions) super.lock();
    }

    @Override
    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @Override
    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    /**
     * Target width and height in pixels that the decoded image is sized to.
     */
    @Override
    public ImageOptions override(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    @Override
    public ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    @Override
    public <Y> ImageOptions set(Option<Y> option, Y value) {
        return (ImageOptions) super.set(option, value);
    }

    @Override
    public ImageOptions signature(Key value) {
        return (ImageOptions) super.signature(value);
    }

    /**
     * Glide accepts only multipliers from 0 to 1 and throws for other values; for example, 0.5
     * loads at half the target size.
     */
    @Override
    public ImageOptions sizeMultiplier(float multiplier) {
        return (ImageOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public ImageOptions skipMemoryCache(boolean flag) {
        return (ImageOptions) super.skipMemoryCache(flag);
    }

    @Override
    public ImageOptions transform(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }
}
