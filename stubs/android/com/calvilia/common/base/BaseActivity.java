// Replacement of the maker's com.calvilia.common.base.BaseActivity (no registry serves it): an androidx FragmentActivity
// whose onCreate runs beforeOnCreate, sets the layout of getLayoutId() and then calls onCreate().
package com.calvilia.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calvilia.common.utils.utils.ToastUtils;

public abstract class BaseActivity extends FragmentActivity {
    protected BaseActivity mActivity;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        beforeOnCreate(savedInstanceState);
        setContentView(getLayoutId());
        onCreate();
    }

    protected void beforeOnCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected abstract void onCreate();

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {
        if (isFinishing()) return;
        if (mProgressDialog == null) mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    public void toast(String message) {
        ToastUtils.toast(this, message);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
