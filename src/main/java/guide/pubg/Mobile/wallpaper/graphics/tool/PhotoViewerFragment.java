package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo pager: the photo, with its title and caption on a panel that can be hidden.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private BitmapLoader bitmapLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, BitmapLoader bitmapLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.bitmapLoader = bitmapLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        if (bitmapLoader == null) {
            // Restored by the fragment manager after recreation.
            bitmapLoader = BitmapLoader.getInstance(getActivity());
        }
        photo.setTag(path);
        BitmapDrawable cached = bitmapLoader.loadBitmap(path, new ThumbnailTask(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption. With force the panel fades; otherwise it only takes
     * the new state. A page not built yet shows the state when it is.
     */
    public void setCaptionsVisible(boolean visible, boolean force) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        final View panel = captionPanel;
        if (force) {
            panel.animate().cancel();
            if (visible) {
                panel.setAlpha(0f);
                panel.setVisibility(View.VISIBLE);
                panel.animate().alpha(1f);
            } else {
                panel.animate().alpha(0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        panel.setVisibility(View.GONE);
                        panel.setAlpha(1f);
                    }
                });
            }
        } else {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
