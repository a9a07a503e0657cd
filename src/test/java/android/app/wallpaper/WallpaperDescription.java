package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which the
 * SDK 35 framework lacks; without it WallpaperManager cannot load under Robolectric. No members.
 */
public final class WallpaperDescription {
}
