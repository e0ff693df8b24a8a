/*
 * A RecyclerView that drops its adapter once it leaves the window.
 */
package com.mivorio.dev518376.app501471;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super( context );
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views along with the adapter.
        swapAdapter( null,true );
    }
}
