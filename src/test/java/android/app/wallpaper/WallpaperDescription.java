package android.app.wallpaper;

/**
 * Test-only shim, not app code: Robolectric 4.18's ShadowWallpaperManager names this Android 16 (API 36) type in
 * its method signatures, and the SDK 35 android-all jar lacks it, so WallpaperManager cannot load in tests
 * without an (empty) class of this name on the test class path.
 */
public final class WallpaperDescription {
}
