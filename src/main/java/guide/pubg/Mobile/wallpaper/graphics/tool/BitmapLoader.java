package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the gallery photos from the assets off the main thread and keeps them in a memory cache.
 * One instance per process.
 */
public final class BitmapLoader {

    private static BitmapLoader instance;

    private final AssetManager assets;
    private final Bitmap.Config config;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BitmapLoader(Context context) {
        assets = context.getAssets();
        // The image library's module sets the decode format on its builder, which keeps it private.
        final DecodeFormat[] format = new DecodeFormat[1];
        new GlideConfiguration().applyOptions(context, new GlideBuilder(context) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                format[0] = decodeFormat;
                return super.setDecodeFormat(decodeFormat);
            }
        });
        config = format[0] == DecodeFormat.PREFER_ARGB_8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // An eighth of the memory the process may use, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached drawable of the asset, or starts the task and returns null. */
    public BitmapDrawable loadBitmap(String assetPath, ThumbnailTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            executor.execute(task);
        }
        return cached;
    }

    /** Decodes the asset in the configured format and caches it; null when it can't be read. */
    BitmapDrawable decode(Resources resources, String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try (InputStream in = assets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
