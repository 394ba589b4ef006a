// Replacement of the maker's com.calvilia.common.uikit.dialog.CustomDialog (no registry serves it): its Builder makes
// an AlertDialog with a title, a message and two buttons.
package com.calvilia.common.uikit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class CustomDialog {
    public static class Builder {
        private final AlertDialog.Builder mBuilder;
        private Integer mGravity;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        /** Gravity of the message text. */
        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = mBuilder.create();
            if (mGravity != null) dialog.setOnShowListener(d -> {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null) message.setGravity(mGravity);
            });
            return dialog;
        }
    }
}
