/*
 * Shows Glide drawables in an ImageView and tints them with an optional ColorMatrix. onLoadStarted
 * tints the placeholder, and onResourceReady tints the loaded drawable and keeps it.
 * setColorMatrix can later re-tint that kept drawable, and onStart and onStop start or stop its
 * animation. Both the placeholder and the loaded drawable are put straight into the view with
 * setImageDrawable.
 */
package com.mivorio.dev518376.app501471;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/** An ImageView target for Glide drawables that applies an optional color matrix filter. */
public class ColorMatrixImageTarget extends GlideDrawableImageViewTarget {
    /**
     * A null matrix means drawables are shown without a filter.
     */
    private ColorMatrix colorMatrix;
    private GlideDrawable drawable;
    /**
     * This value is applied on every resource load and every setColorMatrix call. Nothing here
     * changes it, so animations always loop.
     */
    private int loopCount = GlideDrawable.LOOP_FOREVER;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        this.colorMatrix = matrix;
    }

    @Override public void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
    }

    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // Both ratios must be within 0.05 of 1. A 100x104 view gives about 0.962, a difference of
        // 0.038, so it passes. A zero height gives an infinite or NaN ratio, so the test fails.
        if (!resource.isAnimated() && (Math.abs((float) view.getWidth() / view.getHeight() - 1) <= 0.05f && Math.abs((float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight() - 1) <= 0.05f)) {
            // nearly square views showing nearly square images get a squaring drawable
            resource = new SquaringDrawable(resource, view.getWidth());
        }
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() lets the filter change only this drawable, not others that share its state.
            resource.mutate();
            resource.setColorFilter(filter);
        }
        // The superclass call ends in setResource, which puts the drawable into the view.
        super.onResourceReady(resource, glideAnimation);
        // Kept so setColorMatrix, onStart() and onStop() can act on the shown drawable later.
        this.drawable = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override public final void setResource(GlideDrawable resource) {
        setDrawableOnView(resource);
    }

    private void setDrawableOnView(GlideDrawable resource) {
        view.setImageDrawable(resource);
    }

    /**
     * Passing null clears the stored matrix but leaves any filter already on the shown drawable.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        // Set the color matrix now, if a drawable exists
        if (drawable != null && colorMatrix != null) {
            final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
            drawable.setLoopCount(loopCount);
            // The tinted drawable is put back into the view so the new filter shows.
            setDrawableOnView(drawable);
        }
    }

    /**
     * Resumes the kept drawable's animation. Before the first load there is nothing to start.
     */
    @Override public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override public final void setDrawable(final Drawable drawable) {
        super.setDrawable(drawable);
    }

    @Override public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    /**
     * The superclass is not called. The placeholder gets the same filter as loaded images, and a
     * null placeholder clears the view.
     */
    @Override public final void onLoadStarted(final Drawable placeholder) {
        if (placeholder != null && colorMatrix != null) {
            final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(filter);
        }
        view.setImageDrawable(placeholder);
    }
}
