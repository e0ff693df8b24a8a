/*
 * Small link utilities for the web page screen: recognising the app's scheme, giving readable
 * names, rewriting tel links, and spotting links without a scheme or host.
 */
package com.mivorio.dev518376.app501471;

import android.net.Uri;

/** Sorts and names the links that the web page screen meets. */
final class UriHelper {
    private UriHelper() {
    }

    /** Links in the app's own scheme, "mivorio", are opened by the app that takes them. */
    static boolean isExternalUri(final Uri uri) {
        // The comparison is case-sensitive, so only a lowercase mivorio scheme matches.
        return "mivorio".equals(uri.getScheme());
    }

    /** The link as a person reads it, with its escapes decoded. */
    static String displayName(final Uri uri) {
        // Escapes are decoded, so a %20 in the link shows as a space.
        return Uri.decode(uri.toString());
    }

    /** A tel link as the dialer takes it: "tel://555-0100" becomes "tel:555-0100". */
    static Uri toTelUri(final Uri uri) {
        // A link without the slashes, such as tel:555-0100, passes through unchanged.
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
    }

    /** A link with no scheme or no host, such as about:blank or data:, cannot become a browser's address. */
    static boolean isUnresolvable(final Uri uri) {
        return uri.getScheme() == null || uri.getHost() == null;
    }

    static String quote(final String text) {
        return "\"" + text + "\"";
    }
}
