// Stand-in for the support library's ContextCompat under its obfuscated name (a_2): hands the work to
// android.content.Context.
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    a_2() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
