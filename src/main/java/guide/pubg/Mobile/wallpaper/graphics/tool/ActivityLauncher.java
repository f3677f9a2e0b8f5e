package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screen that an intent names from another screen.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
