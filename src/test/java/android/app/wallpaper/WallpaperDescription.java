/*
 * Test-classpath placeholder for this API 36 class: Robolectric 4.18.1's WallpaperManager shadow
 * names it, and SDK 35's android-all lacks it, so without it WallpaperManager can't load.
 */
package android.app.wallpaper;

/**
 * It needs no members: only the class has to resolve for WallpaperManager to load.
 */
public final class WallpaperDescription {
}
