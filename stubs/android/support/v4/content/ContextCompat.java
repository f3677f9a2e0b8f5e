// Stand-in for the support library's ContextCompat: hands the work to android.content.Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
