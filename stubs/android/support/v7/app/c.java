// Stand-in for the support library's AlertDialog base under its obfuscated name (c): a real
// android.app.AlertDialog, so framework code and Robolectric see it as one.
package android.support.v7.app;

import android.content.Context;

public class c extends android.app.AlertDialog {

    /** Builder under its obfuscated name; all methods come from AlertDialog.Builder. */
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }

    protected c(Context context) {
        super(context);
    }
}
