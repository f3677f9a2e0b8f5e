package android.app.wallpaper;

import android.util.SparseArray;

/**
 * Stand-in for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * signatures: the SDK 35 jar the pom uses lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
    public SparseArray<?> getCropHints() {
        return new SparseArray<Object>();
    }
}
