// Plain stand-in for the ad network, which is not rebuilt: only the placement the app names.
package guide.pubg.Mobile.wallpaper.graphics.tool;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
