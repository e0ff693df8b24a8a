/*
 * Delivers a ThumbnailCache result to an ImageView, guarded by the view's tag.
 */
package com.mivorio.dev518376.app501471;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** A request of ThumbnailCache for an ImageView: the image is shown while the view still waits for that asset. */
public class ImageRequest {
    private final ImageView imageView;
    private final String assetPath;

    public ImageRequest(final ImageView imageView, final String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /** Called on the main thread once the asset is decoded. */
    void onLoaded(final BitmapDrawable drawable) {
        // The caller tags the view with the asset path before loading. A reused view tagged with
        // another asset ignores the late result, and so does a view already filled and left
        // untagged.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
