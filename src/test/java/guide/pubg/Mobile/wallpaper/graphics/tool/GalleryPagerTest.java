/*
 * Robolectric tests of the two photo pager screens, Gallery222623_Content and
 * Gallery222613_Content. Each test builds a screen with the "index_position" extra through open().
 * It then drives the captions, share or set_as_wallpaper menu items through onOptionsItemSelected
 * and checks the results: started intents, permission requests, copies in Pictures, the shadow
 * WallpaperManager and toasts. page() finds the shown page by matching a child's left edge to the
 * pager's scroll offset, and text() reads a TextView from it. FOLDER, WRITE, bytes, chosen and
 * picture are shared with GalleryTest.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import static guide.pubg.Mobile.wallpaper.graphics.tool.GalleryTest.FOLDER;
import static guide.pubg.Mobile.wallpaper.graphics.tool.GalleryTest.WRITE;
import static guide.pubg.Mobile.wallpaper.graphics.tool.GalleryTest.bytes;
import static guide.pubg.Mobile.wallpaper.graphics.tool.GalleryTest.chosen;
import static guide.pubg.Mobile.wallpaper.graphics.tool.GalleryTest.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

/** The photo pagers Gallery222623_Content and Gallery222613_Content. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPagerTest {

    /**
     * Asset folder of the HD gallery; the photo at index 2, and the last page reached by swiping,
     * is hd_3.png in it.
     */
    static final String HD_FOLDER = "Gallery222613/gallery_1048354_532887_222613/";

    @Before
    public void olderMediaStore() {
        // See GalleryTest: the MediaStore of Android 9 and older, which takes the _data insert.
        ShadowContentResolver.registerProviderInternal("media", null);
    }

    @Test
    public void pagersStartAtTheChosenPhotoAndShowEachTitleAndCaption() {
        // Index 2 of the wallpaper gallery is expected to carry the title "Blue".
        Gallery222623_Content wallpapers = open(Gallery222623_Content.class, 2);
        assertEquals("Blue", text(page(wallpapers), R.id.photo_title));
        swipeThrough(wallpapers, "Gallery222623");

        // No index_position extra here, so this checks which photo the HD pager opens on when the
        // extra is absent.
        Gallery222613_Content hd = Robolectric.buildActivity(Gallery222613_Content.class).setup().get();
        assertEquals("Purple", text(page(hd), R.id.photo_title));
        swipeThrough(hd, "Gallery222613");
    }

    @Test
    public void captionsToggleOnBuiltPagesAndStayHiddenAfterRecreation() {
        // Starting at index 1 leaves a page on each side, and the pager is expected to have three
        // built children: the shown page and its two neighbours.
        ActivityController<Gallery222613_Content> controller = Robolectric.buildActivity(
                Gallery222613_Content.class, new Intent().putExtra("index_position", 1)).setup();
        Gallery222613_Content hd = controller.get();
        PhotoViewPager pager = (PhotoViewPager) hd.findViewById(R.id.pager);
        assertEquals(3, pager.getChildCount());

        // The first toggle must hide the caption panel on every built child, not just the shown
        // one, once the fade has run.
        toggleCaptions(hd);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
        toggleCaptions(hd);
        // The second toggle brings the shown page's caption back, and after the fade its alpha
        // must be fully 1, not part way.
        View shown = page(hd).findViewById(R.id.caption_panel);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(1f, shown.getAlpha(), 0f);

        // A third toggle hides the captions again, and recreate() rebuilds the activity, so the
        // hidden state has to survive recreation.
        toggleCaptions(hd);
        hd = controller.recreate().get();
        pager = (PhotoViewPager) hd.findViewById(R.id.pager);
        // Guards the loop below, which would pass without checking anything if the recreated pager
        // had no children.
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void setAsWallpaperAsksForStoragePermissionThenCopiesAndOffersSetAs() throws Exception {
        // The permission is not granted here, so choosing the item must request WRITE with request
        // code 2 instead of copying.
        Gallery222613_Content hd = open(Gallery222613_Content.class, 0);
        hd.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(2, shadowOf(hd).getLastRequestedPermission().requestCode);
        assertEquals(WRITE, shadowOf(hd).getLastRequestedPermission().requestedPermissions[0]);

        Gallery222623_Content wallpapers = open(Gallery222623_Content.class, 1);
        // When a rationale should be shown, the screen must show its explanation dialog first, so
        // no request is made yet.
        shadowOf(wallpapers.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        wallpapers.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertNull(shadowOf(wallpapers).getLastRequestedPermission());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(wallpapers.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        // The click handler runs only once the main looper is idled, and that handler makes the
        // permission request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(wallpapers).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, so it is drained here
        // so that the next read returns the chooser.
        shadowOf(wallpapers).getNextStartedActivity(); // the permission prompt

        // A granted result with the same request code 2 triggers the copy; index 1 maps to the
        // 1-based asset wallpaper_2.png.
        wallpapers.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(bytes(wallpapers.getAssets().open(FOLDER + "wallpaper_2.png")),
                bytes(new FileInputStream(picture("wallpaper.png"))));
        Intent attach = chosen(shadowOf(wallpapers).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void withoutAnAppForSetAsTheWallpaperIsSetDirectlyAndConfirmed() throws Exception {
        Gallery222613_Content hd = open(Gallery222613_Content.class, 2);
        // checkActivities(true) makes Robolectric refuse to start intents that no activity
        // resolves, so set-as cannot be offered and the screen must set the wallpaper itself.
        shadowOf(hd.getApplication()).grantPermissions(WRITE);
        shadowOf(hd.getApplication()).checkActivities(true);
        hd.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));

        // Only the top-left pixel is compared, against hd_3.png, the asset for index 2.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(hd)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap photo = BitmapFactory.decodeStream(hd.getAssets().open(HD_FOLDER + "hd_3.png"));
        assertEquals(photo.getPixel(0, 0), wallpaper.getPixel(0, 0));
        // No toast yet: the success toast must wait for the wallpaper-changed broadcast.
        assertNull(ShadowToast.getTextOfLatestToast());
        hd.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to the screen's receiver, which then shows the success
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hd.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWallpaperChangeNotStartedHereShowsNoToast() {
        // Nothing was set from this screen, so the same broadcast must leave no toast.
        Gallery222623_Content wallpapers = open(Gallery222623_Content.class, 0);
        wallpapers.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingTheWallpaperTwiceKeepsBothCopies() {
        Gallery222613_Content hd = open(Gallery222613_Content.class, 0);
        shadowOf(hd.getApplication()).grantPermissions(WRITE);
        // Two sets in a row must not overwrite the first copy; the second is expected under the
        // name wallpaper1.png.
        hd.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        hd.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertTrue(picture("wallpaper.png").exists());
        assertTrue(picture("wallpaper1.png").exists());
    }

    @Test
    public void shareSendsACopyThroughFileProviderWithReadGrant() throws Exception {
        // Index 3 maps to the 1-based asset wallpaper_4.png.
        Gallery222623_Content wallpapers = open(Gallery222623_Content.class, 3);
        assertSharesPhoto(wallpapers, FOLDER + "wallpaper_4.png");
    }

    @Test
    public void swipingPastTheEndStaysOnTheLastPhotoAndSharesIt() throws Exception {
        Gallery222613_Content hd = open(Gallery222613_Content.class, 0);
        ((PhotoViewPager) hd.findViewById(R.id.pager)).setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yellow", text(page(hd), R.id.photo_title));
        assertSharesPhoto(hd, HD_FOLDER + "hd_3.png");
    }

    @Test
    public void shareDoesNothingWhenTheCopyCannotBeMade() throws Exception {
        Gallery222623_Content wallpapers = open(Gallery222623_Content.class, 0);
        Gallery222613_Content hd = open(Gallery222613_Content.class, 0);
        // Both screens run in one application and share this files directory, so replacing it once
        // affects both.
        File files = wallpapers.getFilesDir();
        assertTrue(files.delete() && files.createNewFile()); // no folder to copy into
        for (Activity pager : new Activity[] {wallpapers, hd}) {
            // The item must still report it was handled, yet start nothing when the copy fails.
            assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
            assertNull(shadowOf(pager).getNextStartedActivity());
        }
    }

    /**
     * Shares through the menu and unwraps the chooser's ACTION_SEND intent. It then checks for the
     * read grant and for a URI of the form provider authority plus digits plus ".png", for example
     * .../provider/123.png. Last, it reads the URI back and compares its bytes with the asset.
     */
    private static void assertSharesPhoto(Activity pager, String asset) throws Exception {
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = chosen(shadowOf(pager).getNextStartedActivity(), Intent.ACTION_SEND);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().matches(
                "content://guide\\.pubg\\.Mobile\\.wallpaper\\.graphics\\.tool\\.provider/\\d+\\.png"));
        // The provider is registered under the URI's authority so that openInputStream below can
        // resolve the shared URI in the test.
        Robolectric.setupContentProvider(FileProviderWrapper.class, stream.getAuthority());
        assertArrayEquals(bytes(pager.getAssets().open(asset)),
                bytes(pager.getContentResolver().openInputStream(stream)));
    }

    private static <T extends Activity> T open(Class<T> screen, int index) {
        // setup() takes the activity through create, start and resume, so the pager is laid out
        // when this returns.
        return Robolectric.buildActivity(screen, new Intent().putExtra("index_position", index)).setup().get();
    }

    /**
     * Reads the expected titles and captions from string arrays named after the gallery, for
     * example Gallery222623_photo_titles. It checks that the adapter has one page per title, then
     * visits each index and compares the shown page's texts.
     */
    private static void swipeThrough(Activity screen, String gallery) {
        PhotoViewPager pager = (PhotoViewPager) screen.findViewById(R.id.pager);
        String[] titles = array(screen, gallery + "_photo_titles");
        String[] captions = array(screen, gallery + "_photo_captions");
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Moves without smooth scrolling, then idles so the pager lays out the new page before
            // page() looks for it.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], text(page(screen), R.id.photo_title));
            assertEquals(captions[i], text(page(screen), R.id.photo_caption));
        }
    }

    /**
     * The array name is built at run time, so it is resolved through getIdentifier; a missing name
     * gives 0, and getStringArray then throws Resources.NotFoundException.
     */
    private static String[] array(Activity screen, String name) {
        return screen.getResources().getStringArray(
                screen.getResources().getIdentifier(name, "array", screen.getPackageName()));
    }

    /** The page the pager shows: the one laid out where the pager has scrolled to. */
    private static View page(Activity screen) {
        PhotoViewPager pager = (PhotoViewPager) screen.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The width check skips children that are not laid out yet, whose left edge of 0 would
            // otherwise match a scroll offset of 0.
            if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) {
                return child;
            }
        }
        // Fails the test outright instead of returning null, so a missing page is reported here
        // rather than as a later NullPointerException.
        throw new AssertionError("no page shown");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void toggleCaptions(Activity screen) {
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        // Advances the main looper's clock by a second so the caption animation finishes before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fade
    }
}
