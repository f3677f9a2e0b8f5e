/*
 * Robolectric tests of the launcher list and of Up navigation. The first test checks the list's
 * titles in order and clicks each item. Each click must start the matching MainActivity.SCREENS
 * class, and that screen, built from the same intent, must have an action bar. The second test
 * checks that Up from a page returns to MainActivity and finishes the page.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheSevenScreensAndOpensEach() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        // The count is fixed at seven, and the loop below indexes both the title array and SCREENS
        // with it.
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(main.getString(new int[] {R.string.Custompage948551_activity_title,
                    R.string.Custompage948566_activity_title, R.string.Custompage948593_activity_title,
                    R.string.Custompage948643_activity_title, R.string.Custompage948660_activity_title,
                    R.string.Gallery222623_activity_title, R.string.Gallery222613_activity_title}[i]),
                    list.getAdapter().getItem(i));
            // Clicking with a null view and the position used as the id is enough to trigger the
            // list's item handler.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.SCREENS[i].getName(), started.getComponent().getClassName());
            // asSubclass fails with ClassCastException if a listed screen does not extend
            // AndromoActivity.
            AndromoActivity screen = (AndromoActivity) Robolectric.buildActivity(
                    MainActivity.SCREENS[i].asSubclass(AndromoActivity.class), started).setup().get();
            assertNotNull(screen.getActionBar());
        }
    }

    @Test
    public void upReturnsToTheLauncher() {
        Custompage948566 page = Robolectric.buildActivity(Custompage948566.class).setup().get();
        // Up must be handled, start MainActivity and finish the page.
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
