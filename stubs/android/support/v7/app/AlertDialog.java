// Stand-in for the support library's AlertDialog: the framework AlertDialog with a Builder for the cancelable flag and a custom view.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Only the cancelable flag and the custom view reach the dialog; the support Builder also
         * sets title, buttons and listeners.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            if (view != null)
                dialog.setView(view);
            return dialog;
        }
    }
}
