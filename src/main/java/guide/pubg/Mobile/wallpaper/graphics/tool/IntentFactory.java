package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Turns the links of the custom pages into the URIs that the intents carry.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * The URI as the intent carries it: intent filters match schemes in lower case, so the scheme
     * is normalised. The second argument is not used here.
     */
    public static Uri prepareUri(Uri uri, int code) {
        return uri.normalizeScheme();
    }

    /**
     * An intent: URI becomes the URI that its intent targets; any other URI stays as it is.
     *
     * @throws URISyntaxException when the intent: URI is malformed or names no data
     */
    public static Uri toExternalUri(Uri uri) throws URISyntaxException {
        if (!"intent".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        Uri data = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
        if (data == null) {
            throw new URISyntaxException(uri.toString(), "intent names no data");
        }
        return data;
    }
}
