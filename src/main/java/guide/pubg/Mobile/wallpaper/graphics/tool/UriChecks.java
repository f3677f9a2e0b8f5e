package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Sorts the links of the custom pages and gives the text that the failed-to-open toast shows.
 */
public final class UriChecks {

    private UriChecks() {
    }

    /** A link to one of this app's own screens: andromo://ScreenName[/page]. */
    public static boolean isAppUri(Uri uri) {
        return "andromo".equalsIgnoreCase(uri.getScheme());
    }

    /** A link that the WebView loads itself. */
    public static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme);
    }

    public static String getDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** Shortens a web address for display: "https://example.com/" becomes "example.com". */
    public static String formatDisplayUrl(String url) {
        String text = url.replaceFirst("^(?i)https?://", "");
        return text.endsWith("/") ? text.substring(0, text.length() - 1) : text;
    }

    /** The tel URI with only the characters a dialer can dial, e.g. tel:+1 (555) 01-23 to tel:+15550123. */
    public static Uri toDialUri(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        StringBuilder dialable = new StringBuilder();
        for (int i = 0; number != null && i < number.length(); i++) {
            char c = number.charAt(i);
            if (PhoneNumberUtils.isReallyDialable(c)) {
                dialable.append(c);
            }
        }
        return Uri.fromParts("tel", dialable.toString(), null);
    }
}
