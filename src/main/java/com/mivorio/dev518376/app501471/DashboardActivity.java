/*
 * Builds a grid dashboard on top of MivorioActivity. The base onCreate lays out the screen first.
 * This onCreate then finds the RecyclerView and gives it a grid with getLayoutColumns() columns,
 * spacing of getDecorationSize() dp and the subclass's adapter. Subclasses provide every layout
 * and feature setting through the abstract getters.
 */
package com.mivorio.dev518376.app501471;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A screen that lists activities as a grid of items. Subclasses give the adapter, the column
 * count, the spacing and the layout, which holds a RecyclerView with the id recycler.
 */
public abstract class DashboardActivity extends MivorioActivity {
    /** Item clicks open their activity with shared-element transitions where the platform has them. */
    protected boolean transitionsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    protected abstract DashboardAdapter createAdapter();

    protected abstract int getBackgroundImageDrawableId();

    protected abstract boolean getBackgroundImageEnabled();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    protected abstract boolean getShowAdsOnDashboard();

    protected abstract boolean isHiddenActivity();

    protected abstract boolean isRootDashboard();

    protected abstract boolean isShareActionEnabled();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: MivorioActivity.onCreate calls setContentView(), and without it
        // findViewById(R.id.recycler) would return null.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getLayoutColumns()));
        // The size is read as dp, and GridSpacingDecoration splits it in half around every item.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, getDecorationSize()));
        recyclerView.setAdapter(createAdapter());
    }
}
