/*
 * Shows bundled asset images as a grid or list of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to share an image or set it as wallpaper. The adapter reads
 * thumbnail names from one string array, while the activity resolves share and wallpaper paths
 * from another; the adapter position is the index into both. Setting a wallpaper first checks
 * storage write permission, keeps the chosen index in pendingPosition, and carries on in
 * onRequestPermissionsResult once access is granted. The wallpaper is applied either directly
 * through WallpaperManager or by copying the asset into a public Pictures album, registering it
 * with MediaStore and handing it to a "set as" chooser. A receiver for wallpaper-changed
 * broadcasts shows a success toast while wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery222623 extends AndromoActivity implements PhotoClickListener {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	IndexAdapter adapter;

	/**
	 * Static, so every instance shares it; only isParentReachable reads it.
	 */
	private static AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();
	/**
	 * -1 means not resolved yet; onCreate fills it from ColorHelper on first creation.
	 */
	int windowColor = -1;
	private int lastPosition = -1;
	/**
	 * Used by the rationale dialog's listener, which cannot see the local flow; it is set to 2
	 * before the dialog so the result reaches the wallpaper case in onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
	 * receiver, so the success toast only follows changes this screen started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Static flags read by ThumbnailHolder to decide which context menu entries exist;
	 * wallpaperEnabled is computed once, when the class loads.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutMode = 1; // 0 = list, 1 = grid

	private Uri copyAssetToGallery(int photoIndex, boolean wallpaper) {

		// Resolve the asset to copy
		String wallpaperAssetPath = photoAssetPath(photoIndex);
		if (wallpaperAssetPath == "") return null;

		File destinationFile = null;
		String baseName = "";
		String extension = "";

		Uri sourceUri = Uri.parse(wallpaperAssetPath);
		if (sourceUri == null) return null;

		String filename = sourceUri.getLastPathSegment();
		// The extension keeps its dot, for example ".png" from "x.png", because uniqueFileUri
		// appends it straight after the base name.
		extension = filename.substring(filename.lastIndexOf("."));

		if (wallpaper) {
			if (filename != null && !"".equals(filename)) {
				baseName = "wallpaper";
			} else {
				extension = ".jpg";
				baseName = "wallpaper";
			}
		} else {
			if (filename != null && !"".equals(filename)) {
				baseName = filename;
			} else {
				baseName = "image";
				extension = ".jpg";
			}
		}

		// Destination folder under Pictures
		File albumDir = null;
		// From Froyo on, the platform's public Pictures directory is used; on older devices the
		// same Pictures path is built by hand from the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Guide For PUBG");
		} else {
			albumDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Guide For PUBG");
		}
		// The result of mkdirs is not checked; if the folder cannot be made, opening the
		// FileOutputStream later throws an IOException, which is caught below.
		if (!albumDir.exists()) {
			albumDir.mkdirs();
		}

		String outputPath = albumDir.getAbsolutePath();
		if (outputPath != null) {
			outputPath = uniqueFileUri(outputPath, baseName, extension);
		}

		// Copy the asset and ask the media scanner to index it
		Uri outUri = null;
		if (outputPath != null) {
			outUri = Uri.parse(outputPath);
			if (outUri != null) {
				destinationFile = new File(outUri.getPath());
			}
		}
		if (destinationFile != null) {
			try {
				copyStream(getResources().getAssets().openFd(wallpaperAssetPath), destinationFile);
				// The scan broadcast lets MediaStore index the new file; setAsWallpaper queries
				// MediaStore for it straight after this returns.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return outUri;
	}

	private static String uniqueFileUri(String path, String baseFileName, String suffix) {
		String filename = baseFileName + suffix;
		File testFile = new File(path, filename);
		int fileIndex = 1;
		while (testFile.exists()) {
			filename = baseFileName + fileIndex + suffix;
			testFile = new File(path, filename);
			fileIndex++;
		}
		return "file://" + path + File.separator + filename;
	}

	/**
	 * Copies the asset in 8 KB chunks. The buffered output is only flushed to disk when it is
	 * closed in the finally block, so the file is complete only after that. IOExceptions are
	 * printed and rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor in, File destinationFile) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			byte[] buffer = new byte[8192];
			inStream = new BufferedInputStream(in.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
			// Reads until read returns -1 at end of stream, and writes only bytesRead bytes
			// because the last chunk may fill only part of the buffer.
			for (int bytesRead = -1; (bytesRead = inStream.read(buffer)) != -1; ) {
				outStream.write(buffer, 0, bytesRead );
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (inStream != null) inStream.close();
				if (outStream != null) outStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}

	}

	/**
	 * Maps an index into the Gallery222623_photo_files array to a path under the gallery asset
	 * folder. An empty entry gives "", which every caller checks. An index outside the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String photoAssetPath(int index) {
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(R.array.Gallery222623_photo_files);
		String photoFile = photoFiles[index];
		return (photoFile != "") ? "Gallery222623/gallery_1048354_532887_222623/" + photoFile : "";
	}

	/**
	 * Uses one of two routes. Before Gingerbread, and without chooser support, the asset is
	 * streamed straight into WallpaperManager. Otherwise it is copied to the gallery, given a
	 * MediaStore content Uri and offered through an ACTION_ATTACH_DATA chooser. If no app handles
	 * the chooser, WallpaperCompat's fallback is used if there is one, and the direct stream route
	 * if not.
	 */
	private void setAsWallpaper(int index) {

		if (!wallpaperEnabled) return;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsChooser()) {
			String imagePath = photoAssetPath(index);
			if (imagePath == "") return;
			try {
				wallpaperPending = true;
				InputStream instr = getResources().getAssets().open(imagePath);
				WallpaperManager.getInstance(this).setStream(instr);
				instr.close();
				getActivityTitleForAnalytics();
			} catch (IOException ex) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}

		} else if (wallpaperEnabled) {

			String wallpaperAssetPath = photoAssetPath(index);
			if (wallpaperAssetPath == "") return;

			// Copy file to the Pictures folder and rescan the media library
			Uri outputFileUri = copyAssetToGallery(index, wallpaperEnabled);

			String filePath = outputFileUri.getPath();
			File newFile = new File(filePath);
			String newFilePath = newFile.getAbsolutePath();

            ContentResolver content = getContentResolver();
            Uri imageContentUri = null;
            // Looks for a MediaStore row whose DATA equals the copied file's path. The scan
            // broadcast may not have finished yet, so if no row is found but the file exists, a
            // row is inserted here.
            Cursor cursor = content.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { newFilePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				// The content Uri is the images base Uri with the row id appended; for example, id
				// 42 gives the base Uri followed by "/42".
				Uri baseURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				imageContentUri = Uri.withAppendedPath(baseURI,
					String.valueOf(id));
            } else if (newFile.exists()) {
                // Only the DATA path is stored, which is enough to get a content Uri that other
                // apps can open.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, newFilePath);
                imageContentUri = content.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imageContentUri = null;
            }
            // The cursor is closed whichever branch was taken above.
            if (cursor != null) {
                cursor.close();
            }

            Intent attach = null;
			if (imageContentUri != null) {
                // ACTION_ATTACH_DATA with an image type lists the apps that can use the image,
                // wallpaper setters among them; the read and write grants let the chosen app open
                // the content Uri.
                attach = new Intent(Intent.ACTION_ATTACH_DATA);
                attach.setDataAndType(imageContentUri, "image/*");
                attach.putExtra("mimeType", "image/*");
                attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            if (attach != null) {
				Intent chooser = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));
				// NEW_TASK lets the chooser's target start in its own task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();

				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException ex) {
					// Fallback order when no app handles the chooser: WallpaperCompat's own screen
					// first, then the direct WallpaperManager stream.
					if (WallpaperCompat.hasFallback()) {
						WallpaperCompat.openFallback(this);
					} else {
						try {
							String imagePath = photoAssetPath(index);
							if (imagePath == "") return;
							try {
								// Set before setStream so the wallpaper-changed broadcast that
								// follows is recognised as this screen's change; it is reset if
								// opening or streaming the asset fails.
								wallpaperPending = true;
								InputStream instr = getResources().getAssets().open(imagePath);
								WallpaperManager.getInstance(this).setStream(instr);
								instr.close();
								getActivityTitleForAnalytics();
							} catch (IOException iex) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						} catch (NullPointerException ex2) {
						}
					}
				}

			}

        }
	}

	@Override
	public void onPhotoSelected(int position) {
		// The detail screen class is loaded by name; if it cannot be found, the
		// ClassNotFoundException is ignored and the tap does nothing.
		String contentClassName = "guide.pubg.Mobile.wallpaper.graphics.tool.Gallery222623_Content";
		try {
			Class<?> contentClass = Class.forName(contentClassName);
			Intent detailIntent = new Intent(this, contentClass);
			// CLEAR_TOP reuses an existing detail screen in the back stack; index_position passes
			// the adapter position as the photo index.
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra("index_position", position);
			ActivityLauncher.start(this, detailIntent);
		} catch (ClassNotFoundException ex) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery222623_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
		return false;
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

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Handle context menu
		int itemGroup = item.getGroupId();
        // The item id is the adapter position set in onCreateContextMenu, and the group id selects
        // the action. RecyclerView reports -1 as the position of a holder that is no longer bound.
        final int itemIndex = item.getItemId();

		// Invalid index: let the superclass handle it
		if (itemIndex == -1) return super.onContextItemSelected(item);

		switch (itemGroup) {

			case 3 : // share
				if (shareEnabled) {
					String imagePath = photoAssetPath(itemIndex);
					Intent shareIntent = null;
					if (imagePath != "") {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						// Points at the app's asset provider followed by the asset path, so the
						// receiving app reads the asset without a copy being made; the type is
						// always given as image/jpeg.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://guide.pubg.Mobile.wallpaper.graphics.tool.provider.FileAssetProvider/" + imagePath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;

			case 1 : // set as wallpaper
				if (!wallpaperEnabled) break;
				// Kept in a field because the permission result arrives later, in a separate
				// callback.
				pendingPosition = itemIndex;
				// Matches case 2 in onRequestPermissionsResult, so a grant resumes setAsWallpaper.
				permissionRequestCode = 2;
				boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
				if (!hasPermission) {
					// If a rationale should be shown, the dialog comes first; only its positive
					// button requests the permission, and cancelling leaves the wallpaper
					// unchanged.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case AlertDialog.BUTTON_POSITIVE:
                                        String[] permissionsList = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
										ActivityCompat.requestPermissions(Gallery222623.this,
											permissionsList, permissionRequestCode);
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        AlertDialog dialog = builder.setMessage(message)
                            .setPositiveButton(android.R.string.ok, buttonListener)
                            .setNegativeButton(android.R.string.cancel, buttonListener).create();
                        dialog.show();
						break;
					} else {
						// We need to request permission
						ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						break;
					}
				} else {
					// Permission is already granted, so the wallpaper is set at once.
					setAsWallpaper(pendingPosition);
				}
				break;

			// Group 2 is consumed here with no action taken.
			case 2 :
				break;

			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * The photo index chosen in the context menu, held across the permission request and read
	 * again in onRequestPermissionsResult.
	 */
	private int pendingPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver is registered here and unregistered in onDestroy, so it lives only as long
		// as this activity.
		registerReceiver(wallpaperReceiver, receiverFilter);
		if (windowColor == -1) {
			windowColor = ColorHelper.getWindowColor(this);
		}
		setToolbarTitle(R.string.Gallery222623_activity_title);

		// Set up the list view
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {

			// Calculate image size
			Display windowDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Sizes the grid. For 1080x1920: min(360, 640) = 360, 1080 / 360 = 3 columns with no
			// remainder, so the size stays 360. For 1920x1080: 360 gives 5 columns, 5 < 5.33
			// rounds up to 6, and the size becomes 1920 / 6 = 320. Columns always round up, and
			// the size is recomputed so the thumbnails fill the width.
			thumbnailSize = Math.min(windowDisplay.getWidth() / 3, windowDisplay.getHeight() / 3);
			columnCount = windowDisplay.getWidth() / thumbnailSize;
			if (columnCount < (double) windowDisplay.getWidth() / thumbnailSize) columnCount++;
			thumbnailSize = windowDisplay.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch(layoutMode) {
				case 0 :
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1 :
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default :
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is the click listener, so taps reach onPhotoSelected.
			adapter = new IndexAdapter(this, thumbnailSize, this);
			// Spacing is only added in grid mode.
			if (layoutMode == 1) recyclerView.addItemDecoration(
				new GridSpacingDecoration(this, 4.0f));
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the banner again when the base class signals a delayed ad load.
		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Check default menu items
		switch (item.getItemId()) {
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		// Code 2 comes from both permission request paths in onContextItemSelected. A denial, or
		// an empty grantResults after an interrupted request, leaves the wallpaper unchanged.
		switch (requestCode) {
			// WRITE_EXTERNAL_STORAGE request for setting the wallpaper
			case 2: {
				if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				return;
			}
		}
		// Any other request is handled by the superclass
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Reads and clears the activity's wallpaperPending flag, so there is at most one toast for
	 * each direct wallpaper set; broadcasts that arrive while nothing is pending are ignored.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Lists thumbnails from Gallery222623_photo_index_files, a separate array from the full-size
	 * photo_files. Positions must line up between the two arrays, because the activity uses the
	 * adapter position to index photo_files.
	 */
	public static final class IndexAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		private PhotoClickListener listener;
		private BitmapLoader imageCache = null;
		private int thumbnailSize;
		int fileListResId = R.array.Gallery222623_photo_index_files;

		public IndexAdapter(Context context, int requiredSize, PhotoClickListener indexListener) {
			inflater = LayoutInflater.from(context);
			imageCache = BitmapLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(fileListResId);
			thumbnailSize = requiredSize;
			listener = indexListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {

			ThumbnailHolder holder = (ThumbnailHolder) itemHolder;
			if (holder == null) return;
			if (holder.thumbnail == null) return;
			// Thumbnails are read from the same asset folder as the full-size images.
			String assetPath = "Gallery222623/gallery_1048354_532887_222623/" + photoFiles[position];
			ThumbnailTask bitmapWorkerTask = new ThumbnailTask(holder.thumbnail, assetPath);
			// The view's tag holds the asset path while loadBitmap may hand the work to the task.
			// If a cached drawable comes back at once, it is set directly and the tag is cleared.
			holder.thumbnail.setTag(assetPath);
			BitmapDrawable cachedBitmap = imageCache.loadBitmap(assetPath, bitmapWorkerTask);
			if (cachedBitmap != null) {
				holder.thumbnail.setImageDrawable(cachedBitmap);
				holder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, listener);
		}

		/**
		 * A tap reports the adapter position to the listener. A long press builds a context menu
		 * whose group id selects the action and whose item id carries the position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			 View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public ThumbnailHolder(View holderView, int size, PhotoClickListener photoClickListener) {
				super(holderView);
				clickListener = photoClickListener;
				holderView.setOnClickListener(this);
				// The context menu is attached only when at least one of the two actions is
				// enabled.
				if (wallpaperEnabled || shareEnabled) holderView.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) holderView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square thumbnail of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					int position = getAdapterPosition();
					clickListener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group ids 1 and 3 match the cases in onContextItemSelected; the item id is the
				// adapter position, which may be -1 for an unbound holder.
				if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}

}
