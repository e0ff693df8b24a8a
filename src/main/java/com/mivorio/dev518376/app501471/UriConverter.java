/*
 * Rewrites links for hand-off: the flags step passes links through unchanged, and the web step
 * forces an http or https scheme.
 */
package com.mivorio.dev518376.app501471;

import android.net.Uri;

/** Turns links into the form another app or a browser takes. */
final class UriConverter {
    private UriConverter() {
    }

    /** The flags that the web page screen passes have no meaning known here: the link goes on as it is. */
    static Uri withFlags(final Uri uri, final int flags) {
        return uri;
    }

    /** The link as a web address: http and https stay, any other scheme becomes http. */
    static Uri toHttpUri(final Uri uri) {
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return uri;
        }
        return uri.buildUpon().scheme("http").build();
    }
}
