// Stand-in for androidx AlertDialog: the framework AlertDialog with a builder of the calls used.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Extends the framework AlertDialog in this stub, unlike androidx, where it extends
 * AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (view != null) dialog.setView(view);
            if (title != 0) dialog.setTitle(title);
            if (message != 0) dialog.setMessage(context.getString(message));
            if (positiveText != 0) dialog.setButton(BUTTON_POSITIVE, context.getString(positiveText), positiveListener);
            if (negativeText != 0) dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeText), negativeListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
