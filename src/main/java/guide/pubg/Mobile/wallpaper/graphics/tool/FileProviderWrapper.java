/*
 * Maps files under the app's files folder to content URIs and back, so other apps can open them
 * read only. getUriForFile turns a file into a URI whose path is the file's path relative to the
 * files folder, and openFile resolves that path against the same folder again. Both go through
 * relativePath, which compares canonical paths, so a path that climbs out with .. or a link is
 * refused on either side. getType answers from the file extension; query, insert, delete and
 * update change nothing.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files of the app's files folder to other apps through content URIs, read only.
 */
public class FileProviderWrapper extends ContentProvider {

    /** The content URI of a file in the files folder, under the given authority. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Null here means the file lies outside the files folder or its canonical path could not
        // be read; either way no URI is built.
        String path = relativePath(context.getFilesDir(), file);
        if (path == null) {
            throw new IllegalArgumentException("Not in the files folder: " + file);
        }
        return new Uri.Builder().scheme("content").authority(authority).encodedPath(Uri.encode(path, "/")).build();
    }

    /** The path of file below dir, or null when it lies outside. */
    private static String relativePath(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as files2 beside files from passing the
            // prefix test; the folder itself also fails, since its canonical path lacks that
            // separator.
            String dirPath = dir.getCanonicalPath() + File.separator;
            String filePath = file.getCanonicalPath();
            // With dir /data/app/files and file /data/app/files/img/a.png this returns img/a.png.
            return filePath.startsWith(dirPath) ? filePath.substring(dirPath.length()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The decoded URI path starts with a slash, and File joins it below the files folder, so
        // /img/a.png opens files/img/a.png.
        File file = new File(getContext().getFilesDir(), uri.getPath());
        // The same canonical check as getUriForFile, so a path whose .. leaves the folder throws
        // instead of opening.
        if (relativePath(getContext().getFilesDir(), file) == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Whatever mode the caller asks for, the file is opened read only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Null when the URI has no extension that the platform's map knows.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No table lies behind the files, so queries give no cursor and the write calls below
        // report nothing changed.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
