// Stand-in for the support library's AlertDialog (obfuscated copy): builds a real android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends c {

    /** Builder with the obfuscated method names the app calls. */
    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnCancelListener mCancelListener;

        public Builder(Context context) {
            mContext = context;
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            mTitle = title;
            return this;
        }

        /** Sets the message. */
        public Builder b(CharSequence message) {
            mMessage = message;
            return this;
        }

        /** Sets the positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /** Sets the negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /** Sets the positive button with the framework's OK label. */
        public Builder a(DialogInterface.OnClickListener listener) {
            return a(mContext.getText(android.R.string.ok), listener);
        }

        /** Sets the negative button with the framework's Cancel label. */
        public Builder b(DialogInterface.OnClickListener listener) {
            return b(mContext.getText(android.R.string.cancel), listener);
        }

        /** Sets the cancel listener. */
        public Builder a(DialogInterface.OnCancelListener listener) {
            mCancelListener = listener;
            return this;
        }

        /** Creates the dialog; the caller shows it. */
        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(mContext);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mPositiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            if (mCancelListener != null) {
                dialog.setOnCancelListener(mCancelListener);
            }
            return dialog;
        }
    }

    protected AlertDialog(Context context) {
        super(context);
    }
}
