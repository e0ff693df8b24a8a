package com.mivorio.dev518376.app501471;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Glide target that only stores its request through the RequestHolder. Every other callback does
 * nothing.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    private RequestHolder delegate;

    public ClearingTarget(final RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final b_2 a() {
        return delegate.getRequest();
    }

    @Override
    public final void a(final b_2 request) {
        delegate.setRequest(request);
    }

    @Override
    public final void b() {

    }

    @Override
    public final void c() {

    }

    @Override
    public final void a(final Z resource, final com.bumptech.glide.f.a.c<? super Z> transition) {

    }

    @Override
    public final void a(final Exception e, final Drawable errorDrawable) {

    }

    @Override
    public final void a(final Drawable placeholder) {

    }

    @Override
    public final void a(final com.bumptech.glide.f.b.g callback) {
        // Reports Integer.MIN_VALUE for both sizes and then throws, so any load that reaches this
        // fails.
        callback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void e_() {
        // No implementation is required.
    }

    @Override
    public final void b(final Drawable errorDrawable) {

    }
}
