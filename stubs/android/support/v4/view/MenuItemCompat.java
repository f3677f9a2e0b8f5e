// Stand-in for the support library's MenuItemCompat: hands the work to android.view.MenuItem (the
// refresh item's action view is a ProgressBar shown while expanded).
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {
    private MenuItemCompat() {
    }

    /** Stops the refresh progress: collapses the item's action view. */
    public static boolean collapseActionView(MenuItem item) {
        return item.collapseActionView();
    }

    /** Starts the refresh progress: expands the item's action view. */
    public static boolean expandActionView(MenuItem item) {
        return item.expandActionView();
    }
}
