// Stand-in for the ad service's settings, which are not rebuilt here: only the placement the app names.
package com.mivorio.dev518376.app501471;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
