package com.syleto.king.cobra.wallpapers.hd;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Picks the default layout type of a screen from the device it runs on.
 */
public final class LayoutPolicy {
    private LayoutPolicy() {
    }

    /**
     * @return the screen size class of the context's configuration, one of the
     * Configuration.SCREENLAYOUT_SIZE_* values
     */
    public static int getDefaultLayoutType(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
