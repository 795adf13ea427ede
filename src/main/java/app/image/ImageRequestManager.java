/*
 * Glide request manager that makes every request builder it hands out an ImageRequestBuilder and
 * stores its default options as ImageOptions. The as factory is the single place builders are
 * created. Glide's asBitmap, asDrawable and load route through as, so their casts hold.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

// Request manager that hands out ImageRequestBuilder instances.
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Creates the subclass builder; this is what makes the casts in the typed helpers below valid.
     */
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        return (ImageRequestBuilder) super.load(string);
    }

    // Wraps foreign options so that the stored options are always ImageOptions.
    @Override
    public void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof ImageOptions) {
            super.setRequestOptions(toSet);
        } else {
            // apply copies the foreign options into a new ImageOptions, so code that reads the
            // stored options back can cast them to ImageOptions.
            super.setRequestOptions(new ImageOptions().apply(toSet));
        }
    }
}
