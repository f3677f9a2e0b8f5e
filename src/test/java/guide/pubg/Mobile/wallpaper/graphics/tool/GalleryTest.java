/*
 * Robolectric tests of the Gallery222623 photo grid. Before each test openGrid registers the media
 * provider override and builds the grid, keeping its RecyclerView in a field. The tests check the
 * thumbnails and the column layout, a tap that opens the pager, and the long-press context menu's
 * share and set-as-wallpaper entries, including how permission results are handled. The static
 * constants and the helpers chosen, picture and bytes are also used by GalleryPagerTest.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import guide.pubg.Mobile.wallpaper.graphics.tool.provider.FileAssetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The photo grid of Gallery222623. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset folder of this gallery; its photos are named wallpaper_1.png to wallpaper_4.png, so
     * grid position i maps to wallpaper_(i + 1).png.
     */
    static final String FOLDER = "Gallery222623/gallery_1048354_532887_222623/";
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Rebuilt for every test by openGrid, so no state carries from one test to the next.
     */
    private Gallery222623 grid;
    private RecyclerView recycler;

    @Before
    public void openGrid() {
        // "Set as wallpaper" finds the copy in Pictures by its path, or else inserts it by its path
        // (_data). A device registers a file written there, but Robolectric's FakeMediaProvider
        // neither does that nor takes the _data insert: the tests use the MediaStore of Android 9
        // and older, where the insert gives the content URI.
        ShadowContentResolver.registerProviderInternal("media", null);
        grid = Robolectric.buildActivity(Gallery222623.class).setup().get();
        recycler = (RecyclerView) grid.findViewById(R.id.recycler);
    }

    @Test
    public void showsADecodedThumbnailOfEachPhotoInSpacedColumns() throws Exception {
        assertEquals(4, recycler.getChildCount());
        // The display is 320 x 470 px: a third of the shorter side is 106, 320 / 106 rounds up to
        // 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        View first = recycler.getChildAt(0);
        View second = recycler.getChildAt(1);
        // An equal top means the first two cells sit in the same row.
        assertEquals(first.getTop(), second.getTop());
        // A positive gap between cells shows that spacing is applied between the columns.
        assertTrue("gap between cells", second.getLeft() - first.getRight() > 0);

        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // A thumbnail may not be set yet, so the loop polls up to 100 times, 20 ms each (about
            // two seconds), idling the main looper so that posted results are applied.
            for (int wait = 0; wait < 100 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // The thumbnail is expected to be decoded as ARGB_8888.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
            Bitmap photo = BitmapFactory.decodeStream(grid.getAssets().open(FOLDER + "wallpaper_" + (i + 1) + ".png"));
            // Only the top-left pixel is compared, which tells the four differently coloured
            // photos apart.
            assertEquals(photo.getPixel(0, 0), shown.getPixel(0, 0));
        }
    }

    @Test
    public void tappingAThumbnailOpensThePagerAtThatPhoto() {
        // A tap on position 2 must pass 2 as index_position; -1 is the fallback if the extra is
        // missing.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery222623_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsThePhotoThroughFileAssetProvider() throws Exception {
        // Position 1 is wallpaper_2.png, and the shared URI is the provider authority followed by
        // the full asset path.
        longPressAndChoose(1, "Share");
        Intent send = chosen(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://guide.pubg.Mobile.wallpaper.graphics.tool.provider.FileAssetProvider/"
                + FOLDER + "wallpaper_2.png", stream.toString());
        // The provider is registered under the URI's authority so that the content resolver can
        // open the stream in the test.
        Robolectric.setupContentProvider(FileAssetProvider.class, stream.getAuthority());
        assertArrayEquals(bytes(grid.getAssets().open(FOLDER + "wallpaper_2.png")),
                bytes(grid.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void longPressSetAsWallpaperCopiesThePhotoAndOpensSetAs() throws Exception {
        // Granted beforehand, so the menu choice copies at once with no permission prompt.
        shadowOf(grid.getApplication()).grantPermissions(WRITE);
        longPressAndChoose(3, "Set as wallpaper");
        assertArrayEquals(bytes(grid.getAssets().open(FOLDER + "wallpaper_4.png")),
                bytes(new FileInputStream(picture("wallpaper.png"))));
        Intent attach = chosen(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void onlyAGrantedPermissionResultSetsTheWallpaper() throws Exception {
        // Without the permission, position 2 must first request WRITE alone, with request code 2.
        longPressAndChoose(2, "Set as wallpaper");
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE}, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        shadowOf(grid).getNextStartedActivity(); // the permission prompt

        // Both a denial and an empty result, as when the request is cancelled, must leave no copy
        // and no chooser.
        grid.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertFalse(picture("wallpaper.png").exists());

        // Only a granted result copies the photo; position 2 is wallpaper_3.png.
        grid.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        chosen(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertArrayEquals(bytes(grid.getAssets().open(FOLDER + "wallpaper_3.png")),
                bytes(new FileInputStream(picture("wallpaper.png"))));
    }

    @Test
    public void aMenuItemWithoutAPositionDoesNothing() {
        // A holder that is not bound reports RecyclerView.NO_POSITION (-1) as the item id.
        RoboMenuItem share = new RoboMenuItem(-1);
        share.setGroupId(3);
        // Returning false marks the item as not handled.
        assertFalse(grid.onContextItemSelected(share));
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    /**
     * Long-presses a cell to open its context menu dialog and clicks the entry whose title matches
     * the choice. It idles the looper so the handler runs, and fails if no entry matches.
     */
    private void longPressAndChoose(int position, String choice) {
        assertTrue(recycler.getChildAt(position).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Adapter entries = shadowOf(menu).getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (choice.equals(((MenuItem) entries.getItem(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + choice + " in the context menu");
    }

    /** The intent a chooser offers, checking that it is a chooser for the given action. */
    static Intent chosen(Intent chooser, String action) {
        assertNotNull("no activity started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The intent actually offered to the user sits in the chooser's EXTRA_INTENT extra.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    /**
     * The copy's location: a "Guide For PUBG" folder under the public Pictures directory, where
     * the set-as-wallpaper tests expect to find wallpaper.png and wallpaper1.png.
     */
    static File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Guide For PUBG/" + name);
    }

    /**
     * Reads the stream to its end through a 4 KB buffer and closes it; the stream is left open if
     * a read throws.
     */
    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
