/*
 * Gives every screen one creation sequence. A detail activity's theme overlay is applied first,
 * then the subclass lays out its content. The toolbar becomes the action bar, showing Up when the
 * parent is reachable, and a posted task defers ad loading. Up always restarts the root dashboard,
 * and FeatureChecker answers platform and user-restriction questions.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's activities: lays out the screen through {@link #setContentView()}, sets its
 * toolbar as the action bar, shows Up when the parent dashboard is reachable and loads ads once
 * the screen is up.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean getHandleCustomWindowColor();

    /** The style laid over the theme of a detail activity. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView so that views inflated afterwards
            // see the overlay; true lets the overlay's values replace the theme's own.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without R.id.toolbar leaves the field null, so no action bar is set up here.
        if (isToolbarEnabled() && toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // Posted to the main thread so that ads load after the current creation work returns; an
        // activity already finishing by then gets no ad load.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    /** Called once the screen is up; activities that show ads load them here. */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up does not use the declared parent activity: it always starts the root dashboard
            // through Dashboard_000.createIntent.
            startActivity(Dashboard_000.createIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a feature is on: "material" needs Android 5.0, "wallpaper" a user whom no
     * restriction keeps from setting the wallpaper (there is none before Android 7.0).
     */
    public static class FeatureChecker {
        public boolean isEnabled(Context context, String feature) {
            if ("material".equals(feature)) {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            }
            if ("wallpaper".equals(feature)) {
                // The restriction is only checked from Android 7.0; older versions always report
                // the wallpaper as allowed.
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        || !((UserManager) context.getSystemService(Context.USER_SERVICE)).hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
            }
            // Any other feature name is reported as off.
            return false;
        }

        public static boolean isWallpaperDisabled() {
            // Relies on MivorioApplication.getInstance(), which is null until the application's
            // onCreate has run.
            return !new FeatureChecker().isEnabled(MivorioApplication.getInstance(), "wallpaper");
        }
    }
}
