package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Decodes one photo off the main thread and shows it in its view, unless the view has moved on to
 * another photo meanwhile (its tag names the photo it waits for).
 */
public class ThumbnailTask implements Runnable {

    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    public void run() {
        BitmapLoader loader = BitmapLoader.getInstance(imageView.getContext());
        final BitmapDrawable drawable = loader.decode(imageView.getResources(), assetPath);
        if (drawable == null) {
            return;
        }
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (assetPath.equals(imageView.getTag())) {
                    imageView.setImageDrawable(drawable);
                    imageView.setTag(null);
                }
            }
        });
    }
}
