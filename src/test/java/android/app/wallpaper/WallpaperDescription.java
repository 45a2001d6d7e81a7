/*
 * Test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * method signatures, and SDK 35 has none, so WallpaperManager cannot load under Robolectric
 * without it. Nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
