/*
 * A mutable slot for one Glide request, null until set, for targets that keep no request
 * themselves.
 */
package com.mivorio.dev518376.app501471;

import com.bumptech.glide.request.Request;

/** Keeps the Glide request of a target that stores none itself, such as ClearingTarget. */
public class RequestHolder {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(final Request request) {
        this.request = request;
    }
}
