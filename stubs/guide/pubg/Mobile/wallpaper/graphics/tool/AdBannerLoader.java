// Plain stand-in for the ad network, which is not rebuilt: shows no ad and hides the ad layout.
package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
