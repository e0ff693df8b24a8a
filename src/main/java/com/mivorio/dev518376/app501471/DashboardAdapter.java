/*
 * Adapts a dashboard's activity list to a RecyclerView. The item count comes from the host's class
 * names, and each row's title comes from activity_000_titles at the same position. Clicks go back
 * to the host together with the clicked holder. The constructor's type bound requires the host to
 * be both the click listener and the list provider.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One item a listed activity, titled from activity_000_titles; a click goes to the listener with
 * the item's holder.
 */
public class DashboardAdapter extends android.support.v7.widget.RecyclerView.Adapter<ItemViewHolder> {
    private final String[] titles;
    private final int itemCount;
    private final ItemBindingUtils itemBindingUtils;
    private final OnItemClickListener listener;

    /** The item layout gives the image a fixed height, so the aspect ratio ("16:9") is not read. */
    public <T extends OnItemClickListener & ClassListProvider> DashboardAdapter(final Context context, final T host, final String aspectRatio) {
        this.titles = context.getResources().getStringArray(R.array.activity_000_titles);
        // onBindViewHolder indexes titles by position, so activity_000_titles needs at least as
        // many entries as the class list.
        this.itemCount = host.getClassNamesArray(context).length;
        this.itemBindingUtils = host.getItemBindingUtils();
        this.listener = host;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ItemViewHolder holder = new ItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener gets the holder made here, and the RecyclerView may later rebind
                // that holder to other positions.
                listener.onItemClick(view, holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        itemBindingUtils.bind(holder.binding, titles[position]);
    }
}
