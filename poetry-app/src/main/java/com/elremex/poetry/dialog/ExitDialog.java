/*
 * Builds a custom exit dialog with a title, a star rating bar and up to two buttons. Callers set
 * options on ExitDialog.Builder, and create() then inflates peotry_dialog_exit. It applies only
 * the options that were set and hides any button without text. Button clicks go to DialogInterface
 * listeners, together with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Nothing here
 * dismisses the dialog on a click, so that is left to the listeners.
 */
package com.elremex.poetry.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.elremex.poetry.R;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExitDialog extends Dialog {


    public ExitDialog(Context context) {
        super(context);
    }

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only collects options. Nothing is inflated until create(), so setters may be called in any
     * order, and a later call for the same option replaces the earlier one.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String okText;
        /**
         * -1 means no override, and create() then keeps the layout's own background.
         */
        private int backgroundResource = -1;
        private int mGravity = Gravity.CENTER_HORIZONTAL;

        private BaseRatingBar.OnRatingChangeListener mOnRatingChangeListener;
        private String cancelText;
        private DialogInterface.OnClickListener okButtonClickListener;
        private DialogInterface.OnClickListener cancelButtonClickListener;

        public Builder(Context context) {
            this.context = context;

        }

        public Builder setGravity(@GravityInt int gravity) {
            mGravity = gravity;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }



        public Builder setDialogBackgroundResource(int resource) {
            this.backgroundResource = resource;
            return this;
        }

        /**
         * Looks up the string resource right away through the builder's context; the String
         * overload stores the text as given.
         */
        public Builder setPositiveButton(int okText, DialogInterface.OnClickListener listener) {
            this.okText = context.getString(okText);
            this.okButtonClickListener = listener;
            return this;
        }

        public Builder setOnRatingChangeListener(BaseRatingBar.OnRatingChangeListener listener) {
            this.mOnRatingChangeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String okText, DialogInterface.OnClickListener listener) {
            this.okText = okText;
            this.okButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = context.getString(cancelText);
            this.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelButtonClickListener = listener;
            return this;
        }


        @SuppressLint("InflateParams")
        public ExitDialog create() {
            ExitDialog dialog = new ExitDialog(context, R.style.CommonDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams")
            View layout = inflater.inflate(R.layout.peotry_dialog_exit, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ScaleRatingBar simpleRatingBar = layout.findViewById(R.id.simpleRatingBar);

            TextView tvTitle = layout.findViewById(R.id.dialog_title);


            TextView tvPositive = layout.findViewById(R.id.positive_button);
            TextView tvNegative = layout.findViewById(R.id.negative_button);

            LinearLayout parentLayout = layout.findViewById(R.id.parent_layout);

            // The cast requires the title's parent in the layout to be a LinearLayout; the null
            // check only covers a title with no params yet.
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = mGravity;
                tvTitle.setLayoutParams(layoutParams);
            }


            // The title is made visible only when text was given; otherwise it keeps the
            // visibility set in the layout.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            if (backgroundResource != -1) {
                parentLayout.setBackgroundResource(backgroundResource);
            }

            // Without a listener, changes to the rating are not reported to anyone.
            if (mOnRatingChangeListener != null) {
                simpleRatingBar.setOnRatingChangeListener(mOnRatingChangeListener);
            }

            // Null text hides the button. Text without a listener shows a button whose clicks do
            // nothing here. If setPositiveButton is never called, for example, the positive button
            // is gone.
            if (okText != null) {
                tvPositive.setText(okText);
                if (okButtonClickListener != null) {
                    tvPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener gets the dialog itself plus BUTTON_POSITIVE, so it can
                            // dismiss the dialog or tell the two buttons apart.
                            okButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                tvPositive.setVisibility(View.GONE);
            }
            // Same rule as for the positive button: no cancel text means no negative button.
            if (cancelText != null) {
                tvNegative.setText(cancelText);
                if (cancelButtonClickListener != null) {
                    tvNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                tvNegative.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * SOURCE retention makes this a lint-time check only; nothing checks the value at runtime.
         */
        @IntDef({Gravity.CENTER_HORIZONTAL, Gravity.CENTER, Gravity.END})
        @Retention(RetentionPolicy.SOURCE)
        public @interface GravityInt {
        }
    }
}
