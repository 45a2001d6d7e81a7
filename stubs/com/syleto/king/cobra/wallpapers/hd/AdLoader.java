/*
 * Stand-in for the ad network's loader. This build has no ad network: loadAd requests nothing
 * and shows no ad, so the screens' ad containers stay empty.
 */
package com.syleto.king.cobra.wallpapers.hd;

import android.app.Activity;
import android.widget.LinearLayout;

import com.syleto.king.cobra.wallpapers.hd.ads.AdPlacement;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout container, AdPlacement placement) {
    }
}
