/*
 * Keeps an item's binding with its holder; itemView is the binding's root view, so both refer to
 * the same item.
 */
package com.mivorio.dev518376.app501471;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/** Holds a dashboard item's binding. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;

    public ItemViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
