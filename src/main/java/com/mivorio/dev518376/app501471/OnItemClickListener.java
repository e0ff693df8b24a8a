/*
 * Receives the clicked view and its holder from DashboardAdapter's item click handler.
 */
package com.mivorio.dev518376.app501471;

import android.view.View;

/** Told when a dashboard item is clicked. */
public interface OnItemClickListener {
    void onItemClick(View view, ItemViewHolder holder);
}
