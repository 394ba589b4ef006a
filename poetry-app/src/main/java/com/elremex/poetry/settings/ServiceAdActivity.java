/*
 * Screen that toggles a stored recommendation flag read through SPHelper.isAdAct. The switch
 * starts from the stored value, and each change is written straight back with no confirm step. The
 * toolbar back button finishes the screen.
 */
package com.elremex.poetry.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvilia.common.base.BaseActivity;
import com.calvilia.common.uikit.toolbar.OnXToolBarBackClickListener;
import com.calvilia.common.uikit.toolbar.XToolBarLayout;
import com.calvilia.common.utils.utils.SPHelper;
import com.calvilia.common.utils.utils.StatusBarUtils;
import com.suke.widget.SwitchButton;
import com.elremex.poetry.R;

public class ServiceAdActivity extends BaseActivity {

    private TextView mTvFunc;

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        // Dark status bar icons on a white status bar, set before the layout is created.
        StatusBarUtils.setStatusLightMode(this);
        StatusBarUtils.changeStatusBarColor(this, R.color.colorWhite);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_user_service_ad;
    }

    @Override
    protected void onCreate() {

        XToolBarLayout mXToolbar = findViewById(R.id.toolbar);
        mXToolbar.setTitle("个性化推荐管理");
        mXToolbar.setOnBackClickListener(new OnXToolBarBackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        SwitchButton switchButton = findViewById(R.id.switch_button);
        // The initial state is set before the listener is attached, so this first setChecked does
        // not write anything back.
        switchButton.setChecked(SPHelper.getInstance(mActivity).isAdAct());
        switchButton.setOnCheckedChangeListener((view, isChecked) -> SPHelper.getInstance(mActivity).setAdAct(isChecked));
    }
}
