package com.syleto.king.cobra.wallpapers.hd;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Device checks that switch features off.
 */
public final class DebugFlags {
    private DebugFlags() {
    }

    /**
     * @return true where the device does not let apps set the wallpaper, so the screens offer no
     * Set as wallpaper item
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }
}
