// Replacement of the maker's com.calvilia.filechooser.FileShare (no registry serves it): shares a file and/or text
// through an ACTION_SEND intent, in the system chooser.
package com.calvilia.filechooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FileShare {
    private final Context mContext;
    private Uri mFileUri;
    private String mTitle;
    private String mContentType = "*/*";
    private String mText;
    private int mRequestCode = -1;
    private boolean mForceChooser;

    private FileShare(Context context) {
        mContext = context;
    }

    public static FileShare with(Context context) {
        return new FileShare(context);
    }

    public FileShare addShareFileUri(Uri uri) {
        mFileUri = uri;
        return this;
    }

    public FileShare setTitle(String title) {
        mTitle = title;
        return this;
    }

    public FileShare setContentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    public FileShare setTextContent(String text) {
        mText = text;
        return this;
    }

    /** Starts the share for a result with this request code (when the context is an Activity). */
    public FileShare setOnActivityResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public FileShare forcedUseSystemChooser(boolean force) {
        mForceChooser = force;
        return this;
    }

    public FileShare build() {
        return this;
    }

    /** The chooser (titled with the title) is used when forced or when a title is set; else the plain intent. */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType(mContentType);
        if (mFileUri != null) {
            send.putExtra(Intent.EXTRA_STREAM, mFileUri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (mText != null) send.putExtra(Intent.EXTRA_TEXT, mText);
        if (mTitle != null) send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        Intent intent = mForceChooser || mTitle != null ? Intent.createChooser(send, mTitle) : send;
        if (mContext instanceof Activity) {
            if (mRequestCode >= 0) ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            else mContext.startActivity(intent);
        } else {
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
