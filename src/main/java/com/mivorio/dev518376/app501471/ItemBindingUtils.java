/*
 * Binds a title into an item's data binding for DashboardAdapter.
 */
package com.mivorio.dev518376.app501471;

import android.databinding.ViewDataBinding;

/** Fills a dashboard item's views. */
public interface ItemBindingUtils {
    void bind(ViewDataBinding binding, String title);
}
