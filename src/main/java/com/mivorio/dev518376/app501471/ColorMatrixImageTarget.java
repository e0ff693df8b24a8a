package com.mivorio.dev518376.app501471;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** An ImageView target for Glide drawables that applies an optional color matrix filter. */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.a.b drawable;
    private int loopCount = -1;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        this.colorMatrix = matrix;
    }

    @Override public void a(Drawable errorDrawable) {
        super.a(errorDrawable);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        // The float cast keeps the ratios fractional. A view of 100x104 gives |0.96 - 1| ≈ 0.04,
        // which is within 0.05. A zero height gives Infinity or NaN, and neither passes.
        if (!resource.a() && (Math.abs((float) ((ImageView)h).getWidth() / ((ImageView)h).getHeight() - 1) <= 0.05f && Math.abs((float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight() - 1) <= 0.05f)) {
            // nearly square views showing nearly square images get a squaring drawable
            resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
        }
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() comes first so the filter does not reach other drawables that share the
            // same state.
            resource.mutate();
            resource.setColorFilter(filter);
        }
        super.a(resource, glideAnimation);
        // Kept so setColorMatrix, b() and c() can act on the shown drawable later.
        this.drawable = resource;
        resource.a(loopCount);
        resource.start();
    }

    @Override public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override public final void a(Object resource) {
        setDrawableOnView((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
    }

    private void setDrawableOnView(com.bumptech.glide.load.resource.a.b resource) {
        ((ImageView) h).setImageDrawable(resource);
    }

    /**
     * Applies the new matrix to the current drawable at once. A null matrix leaves the existing
     * filter in place.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        // Set the color matrix now, if a drawable exists
        if (drawable != null && colorMatrix != null) {
            final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
            drawable.a(loopCount);
            setDrawableOnView(drawable);
        }
    }

    @Override public final void b() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override public final void b(final Drawable drawable) {
        super.b(drawable);
    }

    @Override public final void c() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override public final void c(final Drawable placeholder) {
        // The placeholder gets the same filter so it matches the loaded image.
        if (placeholder != null && colorMatrix != null) {
            final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(filter);
        }
        ((ImageView) h).setImageDrawable(placeholder);
    }
}
