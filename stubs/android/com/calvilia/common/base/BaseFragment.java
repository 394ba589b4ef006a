// Replacement of the maker's com.calvilia.common.base.BaseFragment (no registry serves it): an androidx Fragment that
// inflates getLayoutId() once and calls afterOnCreateView once, when the fragment's view is set (so getView() works in
// it); a fragment whose view is destroyed and created again (as in pagers) gets the same view back.
package com.calvilia.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    protected BaseActivity mBaseActivity;
    private View mRootView;
    private boolean mViewInitialized;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mBaseActivity = mActivity instanceof BaseActivity ? (BaseActivity) mActivity : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            beforeOnCreateView(savedInstanceState);
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mViewInitialized) {
            mViewInitialized = true;
            afterOnCreateView(view);
        }
    }

    protected void beforeOnCreateView(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected abstract void afterOnCreateView(View rootView);

    public void showProgressDialog() {
        if (mBaseActivity != null) mBaseActivity.showProgressDialog();
    }

    public void dismissProgressDialog() {
        if (mBaseActivity != null) mBaseActivity.dismissProgressDialog();
    }
}
