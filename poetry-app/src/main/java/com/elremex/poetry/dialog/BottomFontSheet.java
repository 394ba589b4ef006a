/*
 * Shows a bottom sheet for reading settings. Three text views choose a font size, and two rows
 * lead to the typeface and background choices. When the view is created, initView binds the views,
 * registers this fragment as their click listener, reads the saved size index from SpUtils and
 * marks the matching view as selected. A size click stores the new index, refreshes the selection
 * and reports both the dp value from FONT_SIZE_DP_ARR and the index. The background row is
 * forwarded to OnItemClickListener, while the typeface row only shows a toast. The overrides at
 * the end fix the sheet's colours, corners and peek height.
 */
package com.elremex.poetry.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment;
import com.calvilia.common.utils.utils.OsUtils;
import com.calvilia.common.utils.utils.ToastUtils;
import com.calvilia.common.widget.imageview.XImageView;
import com.calvilia.skin.xskinloader.SkinManager;
import com.elremex.poetry.R;
import com.elremex.poetry.utils.SpUtils;

public class BottomFontSheet extends SuperBottomSheetFragment implements View.OnClickListener {
    public static final int FONT_SIZE_SMALL = 0;
    public static final int FONT_SIZE_MIDDLE = 1;
    public static final int FONT_SIZE_BIG = 2;
    /**
     * Indexed by the FONT_SIZE_* constants, so those must stay 0, 1 and 2 in this order; for
     * example FONT_SIZE_BIG (2) maps to 20 dp.
     */
    public static final int[] FONT_SIZE_DP_ARR = {16, 18, 20};// dp大小

    /**
     * Current size index. initView overwrites it from SpUtils, so FONT_SIZE_MIDDLE only holds until
     * the view is created.
     */
    private int defaultFontSize = FONT_SIZE_MIDDLE;

    /**
     * Set in onViewCreated and read by onClick and getPeekHeight, so those depend on the view
     * having been created first.
     */
    private Context mContext;

    private XImageView mIvArrowRightBg, mIvArrowRightFont;
    private View mBgLayout;
    private OnItemClickListener mOnItemClickListener;

    private TextView mTvSmallSize, mTvMiddleSize, mTvBigSize;
    private TextView mTvBgStyle, mTvFontTypefaceName;
    /**
     * Optional; when it is null, a size change is only saved and shown, not reported.
     */
    private OnFontSizeChangedListener mOnFontSizeChangedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_sheet_font, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = requireContext();

        initView(view);
    }

    private void initView(View view) {
        mTvFontTypefaceName = view.findViewById(R.id.tv_font_typeface_name);
        mIvArrowRightFont = view.findViewById(R.id.iv_arrow_right_font);


        // 3组大小的字体
        mTvSmallSize = view.findViewById(R.id.tv_small_size);
        mTvMiddleSize = view.findViewById(R.id.tv_middle_size);
        mTvBigSize = view.findViewById(R.id.tv_big_size);


        mBgLayout = view.findViewById(R.id.rl_font_layout);
        mTvBgStyle = view.findViewById(R.id.tv_bg_style);
        mIvArrowRightBg = view.findViewById(R.id.iv_arrow_right_bg);


        mBgLayout.setOnClickListener(this);
        mTvFontTypefaceName.setOnClickListener(this);
        mIvArrowRightFont.setOnClickListener(this);

        mTvSmallSize.setOnClickListener(this);
        mTvMiddleSize.setOnClickListener(this);
        mTvBigSize.setOnClickListener(this);

        // Restores the last saved choice so that reopening the sheet shows it selected. This must
        // come after the findViewById calls, because changeFontSize touches all three size views.
        defaultFontSize = SpUtils.getInstance(mContext).getCurrentFontSize();
        changeFontSize();
    }

    /**
     * Marks exactly one size view as selected. Any index other than small or middle selects the big
     * size.
     */
    public void changeFontSize() {
        if (defaultFontSize == FONT_SIZE_SMALL) {
            mTvSmallSize.setSelected(true);
            mTvMiddleSize.setSelected(false);
            mTvBigSize.setSelected(false);
        } else if (defaultFontSize == FONT_SIZE_MIDDLE) {
            mTvSmallSize.setSelected(false);
            mTvMiddleSize.setSelected(true);
            mTvBigSize.setSelected(false);
        } else {
            mTvSmallSize.setSelected(false);
            mTvMiddleSize.setSelected(false);
            mTvBigSize.setSelected(true);

        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each size branch saves first, then updates the selection, then notifies, so SpUtils
        // already holds the new index when the listener runs.
        if (id == R.id.tv_small_size) {
            // 字号 小
            defaultFontSize = FONT_SIZE_SMALL;
            SpUtils.getInstance(mContext).setCurrentFontSize(defaultFontSize);
            changeFontSize();
            if (mOnFontSizeChangedListener != null) {
                // Passes the table's dp value and the index; tapping small, for example, calls
                // onFontSizeChanged(16, 0).
                mOnFontSizeChangedListener.onFontSizeChanged(FONT_SIZE_DP_ARR[defaultFontSize], defaultFontSize);
            }
        } else if (id == R.id.tv_middle_size) {
            defaultFontSize = FONT_SIZE_MIDDLE;
            SpUtils.getInstance(mContext).setCurrentFontSize(defaultFontSize);
            changeFontSize();
            if (mOnFontSizeChangedListener != null) {
                mOnFontSizeChangedListener.onFontSizeChanged(FONT_SIZE_DP_ARR[defaultFontSize], defaultFontSize);
            }
        } else if (id == R.id.tv_big_size) {
            defaultFontSize = FONT_SIZE_BIG;
            SpUtils.getInstance(mContext).setCurrentFontSize(defaultFontSize);
            changeFontSize();
            if (mOnFontSizeChangedListener != null) {
                mOnFontSizeChangedListener.onFontSizeChanged(FONT_SIZE_DP_ARR[defaultFontSize], defaultFontSize);
            }
        } else if (id == R.id.tv_font_typeface_name || id == R.id.iv_arrow_right_font) {
            // The typeface row and its arrow share this branch; they only show a fixed toast, and
            // no choice is stored.
            ToastUtils.toast(mContext, "字体，娃娃体");
        } else if (id == R.id.rl_font_layout) {
            // The host handles the background row; without a listener, the click does nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onBackgroundClick(v);
            }
        }
    }


    public void setOnFontSizeChangedListener(OnFontSizeChangedListener onFontSizeChangedListener) {
        mOnFontSizeChangedListener = onFontSizeChangedListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    public boolean animateCornerRadius() {
        return false;
    }

    @Override
    public boolean animateStatusBar() {
        return false;
    }

    @Override
    public int getBackgroundColor() {
        // Read from SkinManager whenever the sheet asks, so the sheet follows the active skin's
        // item_background_color.
        return SkinManager.get().getColor(R.color.item_background_color);
    }

    @Override
    public float getCornerRadius() {
        return OsUtils.dp2px(requireContext(), 10);
    }

    @Override
    public float getDim() {
        return super.getDim();
    }

    /**
     * Converts 200 dp to pixels through mContext, so it only works once onViewCreated has set that
     * field.
     */
    @Override
    public int getPeekHeight() {
        return OsUtils.dp2px(mContext, 200);
    }

    @Override
    public boolean isSheetAlwaysExpanded() {
        return false;
    }

    @Override
    public boolean isSheetCancelable() {
        return super.isSheetCancelable();
    }

    @Override
    public boolean isSheetCancelableOnTouchOutside() {
        return super.isSheetCancelableOnTouchOutside();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Receives clicks on the background row, along with the clicked view.
     */
    public interface OnItemClickListener {
        void onBackgroundClick(View view);
    }

    /**
     * dp is the text size from FONT_SIZE_DP_ARR, and size is its index in that array.
     */
    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(int dp, int size);
    }
}
