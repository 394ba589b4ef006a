/*
 * Fragment whose only behavior is handing BaseFragment the fragment_my layout id; both
 * view-creation hooks are empty.
 */
package com.elremex.poetry.fragment;

import android.os.Bundle;
import android.view.View;

import com.calvilia.common.base.BaseFragment;
import com.elremex.poetry.R;

public class MineFragment extends BaseFragment {
    /**
     * Left empty, so savedInstanceState is not read here.
     */
    @Override
    protected void beforeOnCreateView(Bundle savedInstanceState) {

    }

    @Override
    protected void afterOnCreateView(View rootView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

}
