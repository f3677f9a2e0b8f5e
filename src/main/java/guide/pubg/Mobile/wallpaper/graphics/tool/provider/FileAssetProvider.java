package guide.pubg.Mobile.wallpaper.graphics.tool.provider;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import guide.pubg.Mobile.wallpaper.graphics.tool.FileProviderWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's asset files to other apps, read only: the URI's path is the asset's path.
 */
public class FileAssetProvider extends FileProviderWrapper {

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }
}
