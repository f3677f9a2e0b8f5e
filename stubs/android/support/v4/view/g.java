// Stand-in for the support library's MenuItemCompat under its obfuscated name (g): hands the work to
// android.view.MenuItem (the refresh item's action view is a ProgressBar shown while expanded).
package android.support.v4.view;

import android.view.MenuItem;

public class g {
    g() {
    }

    /** Stops the refresh progress: collapses the item's action view. */
    public static void a(MenuItem item) {
        item.collapseActionView();
    }

    /** Starts the refresh progress: expands the item's action view. */
    public static void b(MenuItem item) {
        item.expandActionView();
    }
}
