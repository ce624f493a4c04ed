package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this API 36 class; on the SDK 35 jar it is missing.
 */
public class WallpaperDescription {
}
