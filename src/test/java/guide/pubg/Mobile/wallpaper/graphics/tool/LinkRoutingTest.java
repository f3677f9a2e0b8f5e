/*
 * Parameterized Robolectric test run once for each page class that guardedPages returns. It opens
 * the page with a NAVIGATION_PAGE extra that climbs out of the page's own asset folder with "..".
 * It then expects the WebView to load that page's own index.html instead.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

/** The pages that guard their asset folder (593 and 643; the other three have no such check). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LinkRoutingTest {

    /**
     * "{0}" names each run after its page class.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> guardedPages() {
        return Arrays.asList(new Object[][] {{Custompage948593.class}, {Custompage948643.class}});
    }

    private final Class<? extends Activity> page;

    public LinkRoutingTest(Class<? extends Activity> page) {
        this.page = page;
    }

    @Test
    public void pageOutsideTheAssetFolderLoadsTheDefaultPage() {
        Intent intent = new Intent().putExtra(DeviceUtils.NAVIGATION_PAGE,
                "/../Custompage948551/index.html");
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/" + page.getSimpleName() + "/index.html",
                shadowOf(webView).getLastLoadedUrl());
    }
}
