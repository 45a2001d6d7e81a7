package com.syleto.king.cobra.wallpapers.hd;

import android.app.Activity;
import android.content.Intent;

/**
 * Platform differences in setting the wallpaper. When no app takes the "set as" chooser, the
 * fallback is the system's wallpaper picker.
 */
public final class CompatHelper {
    private CompatHelper() {
    }

    /**
     * @return true to use the chooser even on platforms where the wallpaper is streamed directly;
     * no device here needs that
     */
    public static boolean forceSetAsChooser() {
        return false;
    }

    public static boolean hasWallpaperFallback() {
        return wallpaperPicker().resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(wallpaperPicker());
    }

    private static Intent wallpaperPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
