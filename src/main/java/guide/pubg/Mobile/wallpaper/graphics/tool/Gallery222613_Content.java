/*
 * Shows a swipeable gallery of photos bundled in the app's assets and lets the user share the
 * current photo or set it as the wallpaper. The pager adapter builds each page from three parallel
 * string arrays (files, titles, captions) and keeps weak references to live pages, so the caption
 * toggle can reach pages that already exist. Wallpaper requests go through
 * checkPermissionAndSetWallpaper, which may wait for onRequestPermissionsResult. applyWallpaper
 * then either writes the asset through WallpaperManager, or exports it to public Pictures and
 * launches a "Set as" chooser. The wallpaperPending flag is set before each direct write, so
 * WallpaperSetReceiver toasts only for changes the user started; the receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery222613_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // Context menu groups.
    private static final int MENU_WALLPAPER = 1;
    /**
     * Group id of the share entry; group 2 has no entry and is answered as a no-op in
     * onContextItemSelected.
     */
    private static final int MENU_SHARE = 3;
    /**
     * Static, so one navigator is shared by every instance of this activity; isParentReachable
     * asks it whether up-navigation is offered.
     */
    private static AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();

    /**
     * Both the adapter and the pager are created in onCreate, and every callback that reads the
     * current page relies on them being set there.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Holds 2, the same code the direct request passes and the only code
     * onRequestPermissionsResult acts on, so both request paths end up in the same handler.
     */
    private int permissionRequestCode;

    int lastPosition = -1;

    /**
     * Whether the start position is taken from the launching intent.
     */
    private boolean useIntentIndex = true;

    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu entries are never
     * added and applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();

    /**
     * True here, so share entries are added to both menus; buildShareIntent and createShareChooser
     * still check it before doing any work.
     */
    private boolean shareEnabled = true;

    /**
     * Default value for the _captionsVisible_ field.
     */
    private boolean defaultCaptionState = true;

    /**
     * One final instance, so the registerReceiver call in onCreate and the unregisterReceiver call
     * in onDestroy refer to the same object.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    /**
     * The Broadcast Receiver will not toast a message if this feature has not been invoked by the user explicitly.
     * Set to _true_ if the user has initiated wallpaper loading; the receiver sets it back to false. Note
     * that the receiver method is executed on the UI thread, so no synchronization is necessary.
     */
    private boolean wallpaperPending = false;

    /**
     * State of the captions panel.
     */
    private boolean captionsVisible = defaultCaptionState;

    /**
     * Set in onCreate before the adapter is created, so every page built by getItem receives the
     * loader rather than null.
     */
    private BitmapLoader bitmapLoader = null;

    /**
     * Exports an image from the 'Assets' directory to public external storage.
     *
     * @param position The position of the image in the gallery.
     * @param forWallpaper Uses "wallpaper" instead of the file name as the base of the export filename.
     * @return Returns the URI of the exported file upon success and null
     * upon error.
     */
    private Uri exportImageToPictures(int position, boolean forWallpaper) {
        String assetToCopy = getPhotoPath(position);
        // An empty path means the position has no photo, so nothing is exported and null is
        // returned.
        if (assetToCopy != "") {
            Uri imageUri = Uri.parse(assetToCopy);
            File imageFile = null;
            if (imageUri != null) {
                // Retrieve the name and extension of the image file that gets copied.
                String fileName = imageUri.getLastPathSegment();
                // The extension keeps its leading dot; for example, an asset named shot.png gives
                // ".png".
                String fileNameExt = fileName.substring(fileName.lastIndexOf("."));
                String fileBaseName = "image";
                // Wallpaper exports always use the base name "wallpaper", so repeated exports
                // become wallpaper.png, wallpaper1.png and so on, and the wallpaper folder does
                // not fill with differently named copies.
                if (forWallpaper) {
                    if ((fileName != null) && !"".equals(fileName)) {
                        fileBaseName = "wallpaper";
                    } else {
                        fileNameExt = ".jpg";
                        fileBaseName = "wallpaper";
                    }
                } else if ((fileName != null) && !"".equals(fileName)) {
                    fileBaseName = fileName;
                } else {
                    fileNameExt = ".jpg";
                }
                File albumFile;
                // Froyo and later ask the platform for the public Pictures directory, while older
                // releases build the same Pictures path by hand from the storage root; either way
                // the copy lands in one fixed album folder inside it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File parentFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    albumFile = new File(parentFile, File.separator + "Guide For PUBG");
                } else {
                    albumFile = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Guide For PUBG");
                }
                if (!albumFile.exists()) {
                    albumFile.mkdirs();
                }
                // We have the path. Now, let's see if the file exists.
                String dirPath = albumFile.getAbsolutePath();
                String imagePath = null;
                if (dirPath != null) {
                    // Picks a name that no file in the album folder uses yet, so an earlier export
                    // is never overwritten.
                    imagePath = uniqueFileUri(dirPath, fileBaseName, fileNameExt);
                }
                // Retrieve the file URI.
                Uri resultUri = null;
                if (imagePath != null) {
                    resultUri = Uri.parse(imagePath);
                    if (resultUri != null) {
                        imageFile = new File(resultUri.getPath());
                    }
                }
                if (imageFile != null) {
                    try {
                        // The media scanner broadcast is sent only if the copy finishes without an
                        // IOException, so that gallery apps can list the new file; the URI is
                        // returned in both cases.
                        copyStream(getResources().getAssets().openFd(assetToCopy), imageFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return resultUri;
            }
        }
        return null;
    }

    /**
     * Returns a (minimal) unique file URI inside the parent directory.
     *
     * @param parentName   The path of the parent directory.
     * @param fileBaseName The base name of the file (default is 'image').
     * @param fileNameExt  The file extension (e.g. '.png').
     * @return The file URI.
     */
    private static String uniqueFileUri(String parentName, String fileBaseName, String fileNameExt) {
        String imagePath = fileBaseName + fileNameExt;
        File imageFile = new File(parentName, imagePath);
        int suffixId = 0;
        while (imageFile.exists()) {
            suffixId++;
            imagePath = fileBaseName + suffixId + fileNameExt;
            imageFile = new File(parentName, imagePath);
        }
        return "file://" + parentName + File.separator + imagePath;
    }

    /**
     * Checks the storage permission, requesting it if needed, and then sets the current picture as the wallpaper.
     */
    private void checkPermissionAndSetWallpaper() {
        // When permission is already granted, the wallpaper is applied at once. Otherwise it is
        // applied from onRequestPermissionsResult, using whatever page is current at that moment.
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted. Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; the permission is requested again
                // once the positive button is pressed.
                String dialogText = getString(R.string.file_save_permission_request);
                // Only the positive button requests the permission again. Cancel just closes the
                // dialog and leaves the wallpaper unchanged.
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery222613_Content.this, new String[]
                                        {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(dialogText)
                        .setPositiveButton(android.R.string.ok, dialogListener)
                        .setNegativeButton(android.R.string.cancel, dialogListener).create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Permission has already been granted.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * FragmentStatePagerAdapter creates pages on demand and may destroy off-screen pages; this
     * subclass also records each live page in fragmentRefs.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position. Entries are cleared but never removed, so a reference found here
         * can yield null, and callers must check it.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // Reads the photo, title and caption at the same index from three parallel arrays, so
            // the title and caption arrays must be at least as long as the file array. The current
            // captionsVisible value is passed in, so newly built pages match the caption toggle.
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                // Retrieve the resource string arrays.
                String[] photoSrc = res.getStringArray(R.array.Gallery222613_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery222613_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery222613_photo_captions);
                // Create a photo fragment instance from the retrieved resources.
                if ((photoSrc != null) && (photoTitles != null) && (photoCaptions != null)) {
                    fragment = PhotoViewerFragment.newInstance("Gallery222613/gallery_1048354_532887_222613/" + photoSrc[position],
                            photoTitles[position], photoCaptions[position], captionsVisible, bitmapLoader);
                }
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, read from resources on every
            // call.
            return getResources().getStringArray(R.array.Gallery222613_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment it already holds for the position, or
            // builds one through getItem. Any stale weak reference is cleared before the new one
            // is stored, so the map holds one reference per position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference lets the caption loop in onOptionsItemSelected skip pages
            // that have been destroyed.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Called repeatedly during a drag. Refreshing the page and its right neighbour, with
     * forceVisible false, keeps both captions in line with captionsVisible as the next page comes
     * into view.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes position and position + 1; refreshFragment ignores position + 1 when it lies
        // past the last page.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.e = null;
        // Brings the caption state of the newly selected page in line with captionsVisible.
        refreshFragment(position, captionsVisible, false);
    }

    /**
     * Refreshes the caption state of the fragment at _position_.
     *
     * @param position The position in the gallery.
     */
    private void refreshFragment(int position, boolean captionState, boolean forceVisible) {
        // The range check lets callers pass position + 1 or -1 freely. For example, with 5 pages,
        // scrolling on the last page (index 4) asks for index 5, which is skipped.
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            // Going through instantiateItem returns the adapter's existing fragment for the
            // position, so the instance the pager shows is the one that is updated.
            PhotoViewerFragment pvFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (pvFragment != null) {
                pvFragment.setCaptionsVisible(captionState, forceVisible);
            }
        }
    }

    /**
     * Copies an asset to a file.
     *
     * @param inFileDescriptor The asset to copy.
     * @param outFile The destination file.
     * @throws IOException
     */
    private static void copyStream(AssetFileDescriptor inFileDescriptor, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(inFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            // Rethrown so that exportImageToPictures skips the media scanner broadcast for a
            // failed copy.
            ex.printStackTrace();
            throw ex;
        } finally {
            // Close the streams.
            try {
                if (in != null) {
                    in.close();
                }
                // Closing the buffered output also flushes its last bytes to the file, so an error
                // here is rethrown as well.
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Builds an Intent object if the photo can be shared.
     *
     * @return An Intent object configured to share the image.
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // The extension is taken from the asset path, for example ".jpg".
                String suffix = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + suffix;
                // The temporary copy goes into app-private storage under a name made of the
                // current time in milliseconds plus that extension, such as <millis>.jpg, so
                // successive shares do not collide.
                File file = new File(getFilesDir(), fileName);
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    out = new FileOutputStream(file);
                    int read;
                    // Reads up to 1 KB at a time and stops when read returns 0 or -1.
                    while ((read = in.read(buffer, 0, 1024)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                    // The private file is exposed as a content URI under the authority
                    // <package>.provider, and the read grant lets the receiving app open it.
                    Uri streamUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, streamUri);
                } catch (Exception ex) {
                    // Any failure while copying or building the URI yields null, which
                    // createShareChooser passes on as "nothing to share".
                    return null;
                }
                return intent;
            }
        }
        return null;
    }

    /**
     * Returns a chooser Intent for sharing the photo, or null if it can't be shared.
     *
     * @return The chooser Intent.
     */
    private Intent createShareChooser(int position) {
        // Wraps the send intent in a chooser titled with share_using; a null from buildShareIntent
        // is passed on, so callers skip startActivity.
        if (shareEnabled) {
            Intent sendIntent = buildShareIntent(position);
            if (sendIntent != null) {
                return Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Return the full path and filename of a specific element in the resources photo_files array.
     *
     * @param position The index in the photo_files array.
     * @return The path to a photo
     */
    private String getPhotoPath(int position) {
        // Returns the asset-relative path for a valid index, and "" for an index outside the array
        // (for example -1 or the array length) or for an empty entry.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery222613_photo_files);
        if ((position >= 0) && (position < photoFiles.length) && (photoFiles[position] != "")) {
            return "Gallery222613/gallery_1048354_532887_222613/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Sets the picture as the wallpaper, either directly or through a "Set as" chooser.
     *
     * @param position The position in the gallery.
     */
    @SuppressWarnings("deprecation")
    private void applyWallpaper(int position) {
        // wallpaperEnabled is checked here as well, because the options-menu path reaches this
        // method without checking it.
        if (wallpaperEnabled) {
            // The direct WallpaperManager path runs only on releases before Gingerbread and only
            // when WallpaperCompat.supportsChooser() returns false; every other case exports the
            // image and offers a "Set as" chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.supportsChooser()) {
                // Set the wallpaper directly through the wallpaper manager.
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before the write so that the WALLPAPER_CHANGED broadcast that
                        // follows is reported to the user, and reset on failure so that a later
                        // change made by another app does not show the toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(in);
                        in.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(position);
                    if (assetPath != "") {
                        // If and only if the image has a valid filename, proceed with exporting the file.
                        Uri imageUri = exportImageToPictures(position, wallpaperEnabled);
                        File imageFile = new File(imageUri.getPath());
                        String imagePath = imageFile.getAbsolutePath();
                        // Looks up the exported path by the MediaStore DATA column, so that an
                        // existing row's content URI is reused instead of inserting a duplicate
                        // row.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.Media.DATA
                                        + "=? ", new String[]{imagePath}, null);
                        Uri mediaContentUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(fileId));
                        } else if (imageFile.exists()) {
                            // If the scanner has not indexed the new file yet, a row holding just
                            // the file path is inserted to get a content URI right away.
                            ContentValues values = new ContentValues();
                            // Add the file path. This is required.
                            values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
                            ContentResolver resolver = getContentResolver();
                            mediaContentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // Without a content URI nothing is launched and the user sees no message.
                        if (mediaContentUri != null) {
                            // Intent that launches the wallpaper loading dialog.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            // ACTION_ATTACH_DATA with an image type lists "Set as" handlers such
                            // as wallpaper pickers; the mimeType extra repeats the type for
                            // handlers that read it from the extras.
                            wallpaperIntent.setDataAndType(mediaContentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                                    .FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string
                                    .set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ne) {
                                // If no activity can take the chooser, WallpaperCompat's fallback
                                // is tried first; only when there is none is the asset written
                                // directly through WallpaperManager, as on the pre-Gingerbread
                                // path.
                                if (WallpaperCompat.hasFallback()) {
                                    WallpaperCompat.openFallback(this);
                                } else {
                                    // Drop back to the wallpaper manager.
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets()
                                                        .open(assetPath);
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                wpm.setStream(in);
                                                in.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }
                                    } catch (NullPointerException ne2) {
                                        // Ignored.
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Supplies the gallery's title string for analytics; applyWallpaper calls it at each point
        // where a wallpaper action starts.
        return getString(R.string.Gallery222613_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each of the two unpinned detail styles to its pinned counterpart and returns any
        // other style unchanged, so this photo screen gets a pinned variant whenever the base
        // picks an unpinned one.
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent screen class names come from a shared resource array rather than from this class.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only in the "material" navigation style.
        return parentNavigator.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position != -1) {
            // Menu groups, not item ids, tell the actions apart, because onCreateContextMenu adds
            // both entries with item id 0.
            switch (item.getGroupId()) {
                case MENU_WALLPAPER:
                    if (wallpaperEnabled) {
                        // The chosen position is not passed on; the wallpaper is applied to the
                        // page that is current when it finally runs, which may be after a
                        // permission dialog.
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                case 2:
                    // No menu entry uses this group.
                    return true;
                case MENU_SHARE:
                    if (shareEnabled) {
                        // Open the "Share with" window.
                        Intent chooserIntent = createShareChooser(position);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery222613_activity_title);
        if (savedInstanceState != null) {
            // Restores the caption toggle before the adapter is created, so the first pages built
            // match it; a missing key defaults to visible.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        bitmapLoader = BitmapLoader.getInstance(this);

        // Register the broadcast receiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the success toast can appear while
        // this activity exists, even when it is not in the foreground.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Add a margin to the contents of the pager in order to show adjacent pictures.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics()));
        // The adapter is attached before the listener is set and before the starting page is
        // chosen, so setCurrentItem has pages to jump to.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The starting page comes from the index_position extra; a missing extra or -1
                // keeps page 0, and passing false jumps there without a scroll animation.
                int currentItem = bundle.getInt("index_position", -1);
                if (currentItem != -1) {
                    // Override the index.
                    pager.setCurrentItem(currentItem, false);
                }
            }
        }

        // The banner goes into the contentAdLayout container; onDelayedAdLoad tries the same load
        // again later.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // Each entry appears only when its feature is enabled and carries its own group id, which
        // onContextItemSelected reads back.
        if (wallpaperEnabled) {
            contextMenu.add(MENU_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            contextMenu.add(MENU_SHARE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Remove the options that are not available.
        if (menu != null) {
            // defaultCaptionState is true here, so the captions item always stays; the wallpaper
            // item is removed on devices where wallpaper is restricted.
            if (!defaultCaptionState) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        MenuItem shareItem;

        if (shareEnabled) {
            // Set the share button directly in the detail activity's control bar.
            shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner load from onCreate for a delayed ad request.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, using the same receiver instance.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper: {
                checkPermissionAndSetWallpaper();
                return true;
            }
            case R.id.share: {
                Intent chooserIntent = createShareChooser(pager.getCurrentItem());
                if (chooserIntent != null) {
                    startActivity(chooserIntent);
                }
                return true;
            }
            case R.id.captions: {
                // The current page is refreshed with forceVisible true, then every other page
                // still held in fragmentRefs gets the plain update, and cleared references are
                // skipped. For example, on page 2 of 5 with pages 1 to 3 alive, page 2 gets the
                // forced update and pages 1 and 3 the plain one.
                captionsVisible = !captionsVisible;
                // Load captionsVisible state in each fragment.
                int currentPosition = pager.getCurrentItem();
                refreshFragment(currentPosition, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    // Only update captions state without performing a fade for adjacent fragments.
                    if ((i != currentPosition) && (photoFragment != null)) {
                        photoFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty results array means the request was interrupted. Only an explicit grant
                // applies the wallpaper, to whatever page is current now.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Proceed with the request to set the wallpaper.
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same "CaptionState" key and the same visible default as onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the captionsVisible state.
        if (savedInstanceState != null) {
            // The "CaptionState" key must match the one read in onCreate and
            // onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout, which must contain the pager and contentAdLayout views that
        // onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    /**
     * The Broadcast Receiver will not toast a message if this feature has not been invoked by the user.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver{
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Runs on the main thread for every WALLPAPER_CHANGED broadcast, including changes
            // made by other apps. Only a pending request started here shows the toast, and
            // clearing the flag means each write gives at most one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
