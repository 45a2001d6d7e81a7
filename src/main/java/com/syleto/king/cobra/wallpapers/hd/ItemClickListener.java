package com.syleto.king.cobra.wallpapers.hd;

/**
 * Receives taps on the cells of a gallery grid.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
