/*
 * A Glide target that never shows anything and keeps its request in the RequestHolder it is given.
 * getRequest and setRequest are passed through to that holder, and the load and lifecycle
 * callbacks do nothing. Glide should never ask this target for a size.
 */
package com.mivorio.dev518376.app501471;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    /**
     * The holder owns the request. It is not checked for null, so a null holder makes getRequest
     * and setRequest throw NullPointerException.
     */
    private RequestHolder delegate;

    public ClearingTarget(final RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Request getRequest() {
        // Glide reads the request back from the holder, so a request stored through setRequest is
        // the one returned here.
        return delegate.getRequest();
    }

    @Override
    public final void setRequest(final Request request) {
        delegate.setRequest(request);
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onResourceReady(final Z resource, final GlideAnimation<? super Z> transition) {

    }

    @Override
    public final void onLoadFailed(final Exception e, final Drawable errorDrawable) {

    }

    @Override
    public final void onLoadStarted(final Drawable placeholder) {

    }

    @Override
    public final void getSize(final SizeReadyCallback callback) {
        // Reports SIZE_ORIGINAL for both sizes and then throws, so any load that reaches this
        // fails.
        callback.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void onDestroy() {
        // No implementation is required.
    }

    @Override
    public final void onLoadCleared(final Drawable errorDrawable) {

    }
}
