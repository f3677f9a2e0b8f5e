/*
 * Shows photos stored as app assets in a pager and lets the user toggle captions, share the
 * current photo, or set it as wallpaper. File names, titles and captions come from parallel string
 * arrays indexed by pager position, which is also what the menus act on. Sharing copies the asset
 * into internal storage and sends a FileProvider URI; wallpaper checks storage permission, copies
 * the asset into public Pictures, resolves a MediaStore URI and opens an attach-data chooser, with
 * WallpaperManager as a fallback. Caption visibility is one flag shared by all pages and saved
 * across recreation; wallpaperSetPending links a direct wallpaper write to the receiver's success
 * toast.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class Gallery222623_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances; isParentReachable asks it whether the parent screen can be reached.
     */
    private static AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Request code used by the rationale dialog's OK button; set to 2 so it matches the case
     * handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;


    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the index_position intent extra.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Computed once per instance; when false the wallpaper items are left out of both menus and
     * setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();

    private boolean shareEnabled = true;

    /**
     * Initial caption state on a fresh start; when false, onCreateOptionsMenu also removes the
     * captions toggle.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole activity
     * lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write so the receiver toasts success only for this
     * activity's own change; cleared on failure or after the toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Caption visibility applied to every page; restored from the CaptionState key, defaulting to
     * true when the key is missing.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and handed to each fragment the adapter creates.
     */
    private BitmapLoader bitmapLoader = null;

    private Uri copyPhotoToPictures(int position, boolean wallpaper) {
        Uri dest = null;
        String filePath = getPhotoPath(position);
        if (filePath != "") {
            Uri uri = Uri.parse(filePath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                String destName = fileName;
                if (wallpaper == true) {
                    if (fileName != null && !"".equals(fileName)) {
                        destName = "wallpaper";
                    } else {
                        destName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        destName = "image";
                        fileExt = ".jpg";
                    }
                }

                File destDir;
                // getExternalStoragePublicDirectory arrived in FROYO; older releases build the
                // same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "Guide For PUBG");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Guide For PUBG");
                }
                // Creates the folder and any missing parents on first use.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                String destFileUri = destDir.getAbsolutePath();
                if (destFileUri != null) {
                    destFileUri = uniqueFileUri(destFileUri, destName, fileExt);
                }
                dest = (destFileUri != null ? Uri.parse(destFileUri) : null);
                File destFile = (dest != null ? new File(dest.getPath()) : null);
                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; a failure
                        // here is only logged.
                        copyStream(getResources().getAssets().openFd(filePath), destFile);
                        // Indexing the copy makes it visible in MediaStore, which setAsWallpaper
                        // queries next.
                        Intent notifyIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
                        sendBroadcast(notifyIntent); // Force media scan
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dest;
    }


    private static String uniqueFileUri(String parentDir, String baseName, String ext) {
        String filename = baseName + ext;
        File file = new File(parentDir, filename);
        int sequence = 0;
        while (file.exists()) {
            filename = baseName + (++sequence) + ext;
            file = new File(parentDir, filename);
        }

        return "file://" + parentDir + File.separator + filename;
    }

    /**
     * Calls setAsWallpaper on the current page at once when WRITE_EXTERNAL_STORAGE is granted;
     * otherwise requests it, first showing a rationale dialog when the platform says one is due,
     * and the grant is handled in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // OK requests the permission; Cancel just dismisses, leaving the
                                // wallpaper unchanged.
                                ActivityCompat.requestPermissions(Gallery222623_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .create()
                        .show();
            } else {
                // Directly request permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem()); // Permission already granted
        }
    }

    /**
     * Code 2 is the storage request from checkPermissionAndSetWallpaper; on grant it uses the page
     * shown now, which may differ from the page shown when asked. Empty results, returned when the
     * request is interrupted, are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // WRITE_EXTERNAL_STORAGE
            case 2:
                if (grantResults.length >= 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(pager.getCurrentItem());
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Pushes caption visibility to the fragment at position; out-of-range positions such as -1 or
     * the page count are ignored, which lets onPageScrolled pass position+1 on the last page.
     * instantiateItem reuses a fragment the adapter already holds, otherwise builds one through
     * getItem, and records it in fragmentRefs.
     */
    private void updateFragmentAt(int position, boolean captionsVisible, boolean force) {
        if ((position >= 0 && position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, force);
            }
        }
    }

    /**
     * Copies the whole asset into dest in 8 KB chunks, overwriting any existing file, and closes
     * both streams in finally; read, write and close errors are logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File dest) throws IOException {
        InputStream src = null;
        OutputStream dst = null;
        try {
            byte[] buf = new byte[8192];
            src = new BufferedInputStream(assetFd.createInputStream());
            dst = new BufferedOutputStream(new FileOutputStream(dest));

            int c;
            // read returns -1 at end of stream; c can be smaller than the buffer, so only c bytes
            // are written.
            while ((c = src.read(buf)) != -1) {
                dst.write(buf, 0, c);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (src != null) {
                    src.close();
                }
                if (dst != null){
                    dst.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into the app's internal files directory under a name of the current time in
     * milliseconds plus the asset's extension, and wraps it in an ACTION_SEND intent carrying a
     * content URI from the "<package>.provider" authority with read permission granted. Returns
     * null when sharing is off, the position has no asset, or any step throws.
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                String fileExt = assetPath.substring(assetPath.lastIndexOf("."));
                String destFileName = System.currentTimeMillis() + fileExt;
                File destFile = new File(getFilesDir(), destFileName); // Set as receivable by FileProvider

                try {
                    InputStream is = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                    int count = 0;
                    // Stops when read returns -1 at end of the asset.
                    while ((count = is.read(buffer, 0, 1024)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                    is.close();

                    // Any exception from the copy or this URI lookup makes the method return null.
                    Uri outputUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destFile);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, outputUri);
                    return share;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; returns null when sharing is
     * off or the intent could not be built, and both callers check for null before startActivity.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent intent = buildShareIntent(position);
            Intent shareChooser = null;
            if (intent != null) {
                shareChooser = Intent.createChooser(intent, getString(R.string.share_using));
            }
            return shareChooser;
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path by prefixing the gallery folder to that entry of
     * photo_files, e.g. entry "a.jpg" becomes "Gallery222623/gallery_1048354_532887_222623/a.jpg".
     * Returns "" for an out-of-range position or empty entry; callers test the result with != ""
     * by reference, so the failure value must stay this literal.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery222623_photo_files);
        if ((position >= 0 && position < photoFiles.length) && photoFiles[position] != "") {
            return "Gallery222623/gallery_1048354_532887_222623/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Sets the photo at position as wallpaper. On GINGERBREAD and later, or when WallpaperCompat
     * reports chooser support, it copies the asset to Pictures, finds or inserts its MediaStore
     * row and starts an ACTION_ATTACH_DATA chooser; if no activity can handle it,
     * WallpaperCompat's fallback runs when present, otherwise the asset is written through
     * WallpaperManager. Older devices without chooser support go straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsChooser()) {
                if (wallpaperEnabled) {
                    String filePath = getPhotoPath(position);
                    if (filePath != "") {
                        Uri uri = copyPhotoToPictures(position, wallpaperEnabled);

                        File f = new File(uri.getPath());
                        String absolutePath = f.getAbsolutePath();
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{absolutePath}, null);
                        Uri imageUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app picked in the chooser open the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                            getActivityTitleForAnalytics();
                            try {

                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException anfe) {
                                if (WallpaperCompat.hasFallback()) {
                                    WallpaperCompat.openFallback(this);
                                    return;
                                } else {
                                    try {
                                        if (filePath != "") {
                                            try {
                                                // Set before the write so the
                                                // ACTION_WALLPAPER_CHANGED broadcast that setStream
                                                // triggers shows the success toast; cleared again if
                                                // the asset cannot be read.
                                                wallpaperSetPending = true;
                                                InputStream stream = getResources().getAssets().open(filePath);
                                                WallpaperManager.getInstance(this).setStream(stream);
                                                stream.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(Gallery222623_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        return;
                                    }
                                }
                            }
                        }
                    }

                }
            } else {
                String filePath = getPhotoPath(position);
                if (filePath != "") {
                    try {
                        // Same pending-flag handshake with WallpaperSetReceiver as in the chooser
                        // fallback above.
                        wallpaperSetPending = true;
                        InputStream stream = getResources().getAssets().open(filePath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperSetPending = false;
                        Toast.makeText(Gallery222623_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
    }

    /**
     * During a swipe both the page leaving view and the one entering at position+1 are brought to
     * the shared caption state without forcing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentAt(position, captionsVisible, false);
        updateFragmentAt(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        pager.e = null;
        // Makes sure the newly selected page shows the current caption state.
        updateFragmentAt(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery222623_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart, keeping the with-image or
     * no-image choice; any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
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

    /**
     * Dispatches by group id, matching the groups added in onCreateContextMenu: 1 sets wallpaper,
     * 3 shares the current page, 2 is consumed with no action, and other groups go to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery222623_activity_title);
        // Fresh starts use captionsDefault; a recreated activity uses the saved CaptionState,
        // defaulting to true.
        captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);
        bitmapLoader = BitmapLoader.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Setup ViewPager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp gap between pages, converted to pixels for this screen's density, e.g. 32 px at
        // density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.pager.setAdapter(pagerAdapter);
        // Page-change callbacks keep captions in step on scrolled and selected pages.
        this.pager.setOnPageChangeListener(this);

        if (restoreIndexFromIntent) {
            int defaultIndex = -1;
            Bundle extras = getIntent().getExtras();
            // -1, the default when the extra is absent, leaves the pager on its first page;
            // ViewPager clamps an index past the last page to the last page.
            int intentExtraIndex = (extras != null) ? extras.getInt("index_position", defaultIndex) : defaultIndex;
            if (intentExtraIndex != -1) {
                this.pager.setCurrentItem(intentExtraIndex, false);
            }
        }

        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Group ids 1 (wallpaper) and 3 (share) are what onContextItemSelected switches on, so the two
     * methods must stay in step.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the viewer menu, then drops the captions and wallpaper items when those features
     * are off; share is added in code as an always-shown icon action under R.id.share, the id
     * handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (captionsDefault == false) {
                menu.removeItem(R.id.captions);
            }
            if (wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Same banner load as in onCreate, repeated when the base class signals a delayed ad load.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would leak past the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Flips the shared flag, forces the visible page to update, then walks fragmentRefs to
            // update every other live page without forcing; pages created later read
            // captionsVisible in getItem.
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentPosition = pager.getCurrentItem();
                updateFragmentAt(currentPosition, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    // Entries may be missing or cleared for destroyed pages, or their fragments
                    // already collected, hence both null checks.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        cachedFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if ((i != currentPosition) && (fragment != null)) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the caption state before the superclass restores the rest of the saved state.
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
        if (savedInstanceState != null) {
            // Stored under CaptionState, the key read back in onCreate and onRestoreInstanceState.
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
        setContentView(R.layout.photo_main);
    }

    /**
     * Supplies one PhotoViewerFragment per entry of photo_files and keeps weak references to the
     * fragments it hands out, keyed by position, so the activity can reach live pages without
     * holding destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Position to fragment; an entry is replaced in instantiateItem and cleared in
         * destroyItem, which leaves the key in the map with an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public int getCount() {
            // Page count is the length of photo_files, re-read on every call; the titles and
            // captions arrays need at least as many entries for getItem to index them.
            return getResources().getStringArray(R.array.Gallery222623_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = Gallery222623_Content.this.getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery222623_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery222623_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery222623_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Builds the same asset path as getPhotoPath.
                    String filePath = "Gallery222623/gallery_1048354_532887_222623/" + photoFiles[position];
                    // Each new fragment starts with the current shared caption state.
                    fragment = PhotoViewerFragment.newInstance(filePath, photoTitles[position], photoCaptions[position], captionsVisible, bitmapLoader);
                }
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records whatever fragment the base class returns, new or reused, replacing any
            // earlier reference for the position.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    /**
     * Receives every wallpaper-changed broadcast but toasts only while wallpaperSetPending is
     * true, so changes made through the chooser or by other apps stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
