package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager
 * names in its method signatures; android-all 15 lacks it, so WallpaperManager fails to load
 * in the SDK 35 sandbox without it (robolectric/robolectric#11520). Nothing uses it.
 */
public final class WallpaperDescription {
}
