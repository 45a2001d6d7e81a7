/*
 * RecyclerView that swaps its adapter for null right after it is detached from its window, passing
 * true so the existing item views are removed and recycled.
 */
package com.syleto.king.cobra.wallpapers.hd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so the view no longer keeps the adapter once it leaves
        // the window.
        swapAdapter(null, true);
    }
}
