package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links and the app's own screens, and tells whether the wallpaper may be changed.
 */
public final class DeviceUtils {

    static final String NAVIGATION_PAGE = "guide.pubg.Mobile.wallpaper.graphics.tool.NAVIGATION_PAGE";

    private DeviceUtils() {
    }

    /**
     * Opens the URL in the app that views it.
     *
     * @throws ActivityNotFoundException when no app takes it
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen that an andromo://ScreenName/page URI names, handing it the page. Returns
     * false when the URI names no screen of this app.
     */
    public static boolean handleAppUri(Activity activity, Uri uri) {
        String screen = uri.getHost();
        if (screen == null || screen.isEmpty()) {
            return false;
        }
        try {
            Class<?> screenClass = Class.forName(AndromoActivity.class.getPackage().getName() + "." + screen);
            if (!Activity.class.isAssignableFrom(screenClass)) {
                return false;
            }
            Intent intent = new Intent(activity, screenClass);
            String page = uri.getPath();
            if (page != null && !page.isEmpty()) {
                intent.putExtra(NAVIGATION_PAGE, page);
            }
            activity.startActivity(intent);
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            return false;
        }
    }

    /** The intent that writes a text message for an sms: or smsto: URI. */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /** The wallpaper is left alone while a monkey test drives the interface. */
    public static boolean isWallpaperRestricted() {
        return ActivityManager.isUserAMonkey();
    }
}
