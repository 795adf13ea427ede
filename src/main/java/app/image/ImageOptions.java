package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

// Request options whose chained calls keep returning ImageOptions.
public final class ImageOptions extends RequestOptions implements Cloneable {
    /**
     * Each override only narrows the return type. The casts rely on the parent returning an
     * ImageOptions. A parent method returning a plain RequestOptions would throw
     * ClassCastException here.
     */
    @Override
    public ImageOptions f0(boolean flag) {
        return (ImageOptions) super.f0(flag);
    }

    /**
     * Any BaseRequestOptions can be merged in; the result stays ImageOptions, so chaining
     * continues without casts.
     */
    @Override
    public ImageOptions apply(BaseRequestOptions<?> options) {
        return (ImageOptions) super.apply(options);
    }

    @Override
    public ImageOptions b() {
        return (ImageOptions) super.b();
    }

    /**
     * Covariant clone lets a copy keep the ImageOptions type.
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

    @Override
    public ImageOptions J() {
        return (ImageOptions) super.J();
    }

    @Override
    public ImageOptions K() {
        return (ImageOptions) super.K();
    }

    @Override
    public ImageOptions L() {
        return (ImageOptions) super.L();
    }

    @Override
    public ImageOptions M() {
        return (ImageOptions) super.M();
    }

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
    public ImageOptions Y(e.c.a.n.g_2 value) {
        return (ImageOptions) super.Y(value);
    }

    @Override
    public ImageOptions sizeMultiplier(float multiplier) {
        return (ImageOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public ImageOptions a0(boolean flag) {
        return (ImageOptions) super.a0(flag);
    }

    /**
     * Only Bitmap transformations are accepted through this method.
     */
    @Override
    public ImageOptions b0(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.b0(transformation);
    }
}
