/*
 * Supplies a dashboard's activity class names and item binder; DashboardAdapter takes its item
 * count from the names.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;

/** Gives a dashboard the activities it lists and the way their items are bound. */
public interface ClassListProvider {
    String[] getClassNamesArray(Context context);

    ItemBindingUtils getItemBindingUtils();
}
