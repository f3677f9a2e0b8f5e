package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The routes for setting a wallpaper that depend on the platform version.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /** The "Set as" chooser (ACTION_ATTACH_DATA to an image) is handled from Android 2.0 on. */
    public static boolean supportsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Before Android 2.0 there is no WallpaperManager, so the system's wallpaper picker is the
     * fallback; later versions set the wallpaper directly instead.
     */
    public static boolean hasFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /** Opens the system's wallpaper picker. */
    public static void openFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
