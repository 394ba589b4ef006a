/*
 * Shows a search screen with a text box and a two-column grid of ranked hot search words loaded
 * from the server, and sends either a typed query or a tapped hot word to the search result route.
 * Setup runs in a fixed order: the views are looked up, then the grid and its adapter are built,
 * then the hot word request is sent. The request's callback fills the shared list and refreshes
 * the adapter. Both ways into a search pass the same bundle shape, a content string plus type 1.
 */
package com.elremex.poetry.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.calvilia.common.base.BaseActivity;
import com.calvilia.common.utils.utils.ToastUtils;
import com.calvilia.common.widget.utils.XStatusBarHelper;
import com.elremex.poetry.R;
import com.elremex.poetry.api.Api;
import com.elremex.poetry.search.adapter.HotWordsAdapter;
import com.elremex.poetry.search.bean.HotWordsBean;
import com.elremex.poetry.utils.RouterPath;
import com.elremex.poetry.utils.RouterUtils;
import com.elremex.poetry.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mSearchBack;
    private EditText mSearchEt;
    private TextView mSearchTv;
    private HotWordsAdapter mHotAdapter;
    private RecyclerView mHotRecyclerview;
    /**
     * Backing list for the hot word grid. loadData appends into it, and the click handler reads
     * from it by position, so the same list is handed to the adapter once and never replaced.
     */
    private List<HotWordsBean.Data> mHotWords = new ArrayList<>();

    @Override
    protected void onCreate() {
        // All setup is delegated to onInit.
        onInit();
    }

    /**
     * Order matters here: initListener needs the RecyclerView that initView finds, and the
     * response handler in loadData notifies the adapter that initListener creates.
     */
    protected void onInit() {
        initView();
        initListener();
        loadData();
    }

    private void loadData() {
        // Posts the saved token and, on a successful response, parses the JSON into HotWordsBean
        // and appends its data list. A null parse result or a missing data list leaves the grid
        // empty, and because no error handler is overridden, a failed request shows nothing.
        OkGo.<String>post(Api.HOT_WORDS)
                .params("token", SpUtils.getInstance(mActivity).getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.isSuccessful()) {
                            HotWordsBean hotWordsBean = new Gson().fromJson(response.body(), HotWordsBean.class);
                            if (hotWordsBean != null && hotWordsBean.getData() != null) {
                                // Appends without clearing first, so the list stays free of
                                // repeats only because loadData runs once per screen.
                                mHotWords.addAll(hotWordsBean.getData());
                                mHotAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void initListener() {
        // Two columns, filled from top to bottom.
        mHotRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 2, RecyclerView.VERTICAL, false));
        mHotAdapter = new HotWordsAdapter(R.layout.item_hot_search_layout,mHotWords);
        mHotRecyclerview.setAdapter(mHotAdapter);
        mHotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // The adapter position is used directly as an index into mHotWords.
                bundle.putString("content", mHotWords.get(position).getHotWord());
                // Type 1 matches the value jumpToSearch sends, so the result screen gets the same
                // keys from either path.
                bundle.putInt("type", 1);
                RouterUtils.navigation(mActivity, RouterPath.SEARCH_RESULT, bundle);
            }
        });
    }

    @Override
    protected void beforeOnCreate(Bundle savedInstanceState) {
        // Makes the status bar translucent with dark icons. initView then sizes a Space to the
        // status bar height so the content does not sit under the bar.
        XStatusBarHelper.translucent(this);
        XStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    private void initView() {
        mSearchBack = findViewById(R.id.search_back);
        Space space = findViewById(R.id.space_top);
        // Sizes the top spacer to the status bar height, which the translucent bar set in
        // beforeOnCreate would otherwise overlap.
        space.getLayoutParams().height = XStatusBarHelper.getStatusbarHeight(mActivity);
        mSearchEt = findViewById(R.id.search_content);
        mSearchTv = findViewById(R.id.search_tv);
        mSearchBack.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
        mHotRecyclerview = findViewById(R.id.search_recyclerview);
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on the back icon and the search text, and clicks
        // on any other id are ignored.
        if (v.getId() == R.id.search_back) {
            finish();
        } else if (v.getId() == R.id.search_tv) {
            jumpToSearch();
        }
    }

    private void jumpToSearch() {
        // Rejects empty or whitespace-only input with a toast. Otherwise the text is sent trimmed,
        // so "  moon " becomes "moon".
        if (mSearchEt.getText() == null || mSearchEt.getText().toString().trim().length() == 0) {
            ToastUtils.toast(mActivity, "搜索内容不能为空");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", mSearchEt.getText().toString().trim());
        bundle.putInt("type", 1);
        RouterUtils.navigation(mActivity, RouterPath.SEARCH_RESULT, bundle);
    }
}
