package guide.pubg.Mobile.wallpaper.graphics.tool;

/**
 * Told which photo of an index was tapped.
 */
public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
