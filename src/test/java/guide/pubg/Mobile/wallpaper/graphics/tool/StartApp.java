/*
 * Boots the app's launch activity under Robolectric with native graphics, then reports what it
 * shows: the title, a text outline of the visible views and a PNG rendering of the window. start
 * drives the run, show builds one activity from an intent and produces both outputs, and print
 * walks the view tree depth first. When the open property names a list item, start clicks it and
 * passes the intent Robolectric recorded for the next activity back through show.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would and shows its launcher: prints the title and the items on the
 * screen and saves a picture of it as target/screen-*.png. With -Dopen=TITLE it then taps that
 * item and shows the screen it opens the same way. Not one of the tests: run it by name, as the
 * README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The intent names the activity the manifest marks as the launcher; show reads its
        // component, so a null intent or one without a component fails there.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launch, "launcher");
        String open = System.getProperty("open");
        if (open == null) {
            return;
        }
        ListView list = (ListView) screen.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // String.equals matches only items that are Strings equal to the property, so a list
            // backed by other objects never matches and ends in the AssertionError below.
            if (open.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                // Robolectric records the activity the click asks for rather than starting it, so
                // the recorded intent is built and shown here.
                show(shadowOf(screen).getNextStartedActivity(), "opened");
                return;
            }
        }
        throw new AssertionError("No item titled " + open);
    }

    private static Activity show(Intent intent, String name) throws Exception {
        Class<? extends Activity> screenClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // Photos are decoded off the main thread: give them a moment to arrive.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Thread.sleep(50);
        }
        System.out.println("Screen: " + screen.getTitle() + " (" + screenClass.getSimpleName() + ")");
        print(root);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target", "screen-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the target directory must
            // already exist or FileOutputStream throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
        return screen;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is a ViewGroup, so it is checked first to print its URL instead of descending
        // into it, and before the width test so an unsized page is still listed.
        if (view instanceof WebView) {
            System.out.println("  [web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        } else if (view.getWidth() == 0) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("  [image " + view.getWidth() + "x" + view.getHeight() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
