/*
 * Builds a privacy-policy dialog that inflates its layout and binds its views while it is
 * constructed, then is set up through chainable setters that each return the same dialog. Clicks
 * on the cancel, confirm, policy and agreement views all go to one OnBtnClickCallback, which also
 * receives the dialog itself. The app name in the default message comes from getAppName, which
 * gets the package's ApplicationInfo through getApplicationInfo and turns it into a label with the
 * PackageManager from getPackageManager.
 */
package com.elremex.poetry.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.elremex.poetry.R;

/**
 * 隐私政策dialog
 */
public class PrivacyPolicyDialog extends Dialog {
    private static final String TAG = "UpdateDialog";
    private TextView mTitle;
    private TextView mMessage;
    private TextView mCancel;
    private TextView mSure;
    private TextView mReadPolicy;
    private TextView mUserAsso;

    public PrivacyPolicyDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public PrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        // Views are inflated and bound in the constructor, so the fluent setters work right after
        // construction.
        init(context);
    }

    private void init(Context context) {
        // The layout must be set as content before initView runs, because the findViewById calls
        // there search the dialog's window content. Reversing the two calls would leave every view
        // field null, and the setters would then throw.
        setContentView(View.inflate(context, R.layout.widget_privacy_policy_dialog, null));
        initView(context);
    }

    public PrivacyPolicyDialog setTitle(String title) {
        // This method overloads the String version and does not override
        // Dialog.setTitle(CharSequence). A call with a String argument fills the policy_title
        // view, while a call whose argument is typed as CharSequence sets the window title
        // instead.
        mTitle.setText(title);
        return this;
    }

    public PrivacyPolicyDialog  setMessage(String msg) {
        mMessage.setText(msg);
        return this;
    }

    /**
     * A null callback leaves all four views without click handlers. No button dismisses the dialog
     * by itself; the callback must do that.
     */
    public PrivacyPolicyDialog  setOnBtnClickCallback(OnBtnClickCallback callback) {
        if (callback == null) return this;
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancelClick(PrivacyPolicyDialog.this, v);
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOkClick(PrivacyPolicyDialog.this, v);
            }
        });
        mReadPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPolicyClick(PrivacyPolicyDialog.this, v);
            }
        });
        mUserAsso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAssoClick(PrivacyPolicyDialog.this, v);
            }
        });
        return this;
    }


    /**
     * When false is passed, the dialog can no longer be closed with the back key. In that case one
     * of the callback handlers has to dismiss it.
     */
    public PrivacyPolicyDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PrivacyPolicyDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    private void initView(Context context) {
        mTitle = findViewById(R.id.policy_title);
        mMessage = findViewById(R.id.policy_message);
        mReadPolicy = findViewById(R.id.policy_read_policy);
        mUserAsso = findViewById(R.id.policy_read_aso);

        mCancel = findViewById(R.id.policy_cancel);
        mSure = findViewById(R.id.policy_sure);

        // The default message puts the app name into the string resource, and setMessage replaces
        // it.
        mMessage.setText(context.getString(R.string.app_policy_text_in_dialog, getAppName(context)));

    }

    public static interface OnBtnClickCallback {
        void onCancelClick(PrivacyPolicyDialog dialog, View v);

        void onOkClick(PrivacyPolicyDialog dialog, View v);

        void onPolicyClick(PrivacyPolicyDialog dialog, View v);

        void onAssoClick(PrivacyPolicyDialog dialog, View v);
    }


    /**
     * Returns an empty string when the package info cannot be found.
     */
    public String getAppName(Context context) {
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        return (String) (applicationInfo != null ?
                getPackageManager(context).getApplicationLabel(applicationInfo)
                : "");
    }

    public ApplicationInfo getApplicationInfo(Context cxt) {
        try {
            // The app looks up its own package with flags 0, so no extra metadata is requested. If
            // the name is not found, the stack trace is printed and null is returned, and
            // getAppName then returns an empty string.
            return getPackageManager(cxt).getApplicationInfo(cxt.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public PackageManager getPackageManager(Context context) {
        // The application context's PackageManager is used, not the dialog's context.
        return context.getApplicationContext().getPackageManager();
    }

}
