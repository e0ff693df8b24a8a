/*
 * Publishes the running application through a static field set in onCreate; getInstance() returns
 * null before that call.
 */
package com.mivorio.dev518376.app501471;

import android.app.Application;

/** The application; the app's classes reach its context through {@link #getInstance()}. */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
