// Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the ad slot as it is.
package com.mivorio.dev518376.app501471;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(final Activity activity, final LinearLayout adLayout) {
    }

    public static void load(final Activity activity, final LinearLayout adLayout, final AdSettings.Placement placement) {
    }
}
