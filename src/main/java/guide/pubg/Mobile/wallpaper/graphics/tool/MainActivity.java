/*
 * Builds the start screen: onCreate first runs the base class setup, which sets launcher_main as
 * the layout and installs the toolbar, then fills the list with the resolved TITLES strings. A tap
 * on row n starts SCREENS[n], so the two arrays are read as parallel by index and must keep the
 * same length and order. No Up arrow is shown, and the screen reports itself to analytics as the
 * dashboard under the app's name.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the app's screens by title and opens the one tapped.
 */
public class MainActivity extends AndromoActivity {

    /**
     * Row order of the list; index i must name the screen whose title is TITLES[i].
     */
    static final Class<?>[] SCREENS = {
        Custompage948551.class, Custompage948566.class, Custompage948593.class,
        Custompage948643.class, Custompage948660.class, Gallery222623.class, Gallery222613_Content.class
    };
    /**
     * Title resources for the rows, resolved in onCreate; its length sets the number of rows.
     */
    private static final int[] TITLES = {
        R.string.Custompage948551_activity_title, R.string.Custompage948566_activity_title,
        R.string.Custompage948593_activity_title, R.string.Custompage948643_activity_title,
        R.string.Custompage948660_activity_title, R.string.Gallery222623_activity_title,
        R.string.Gallery222613_activity_title
    };

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // No Up arrow here; the empty parent list below would give Up nowhere to lead anyway.
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Empty rather than null; ParentNavigator.findParent returns null for either, so Up falls
        // through to the default handling.
        return new String[0];
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.launcher_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the base class sets the layout, so findViewById(R.id.list) below would
        // return null before it.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);
        // Resolved to strings because ArrayAdapter shows each item's toString, which for a
        // resource id would be a number.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes SCREENS directly, so row 5 opens Gallery222623 and row 6 opens
            // Gallery222613_Content.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an index_position extra, Gallery222613_Content opens at its first photo.
                startActivity(new Intent(MainActivity.this, SCREENS[position]));
            }
        });
    }
}
