/*
 * Builds and starts the intents that hand a link to another app: a viewer for any link, a view or
 * compose intent for message links, and a browser.
 */
package com.mivorio.dev518376.app501471;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands links that the web page screen does not load to other apps. */
final class IntentHelper {
    private IntentHelper() {
    }

    /** Opens the link in the app that takes it; false when none does. */
    static boolean openUri(final Context context, final Uri uri) {
        try {
            // ActivityNotFoundException from this call means no installed app handles the link,
            // and it becomes the false result.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (final ActivityNotFoundException e) {
            return false;
        }
    }

    /** The intent for a message link: an sms link is viewed, an smsto link written to. */
    static Intent buildIntent(final Uri uri, final String scheme) {
        return new Intent("sms".equals(scheme) ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, uri);
    }

    /** Opens the address in a browser; throws ActivityNotFoundException when there is none. */
    static void openInBrowser(final Context context, final String url) {
        // CATEGORY_BROWSABLE limits the match to activities that accept links opened from a
        // browser.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
    }
}
