// Replacement of com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment (SuperBottomSheet), which no registry
// here serves: an androidx DialogFragment that shows the fragment's view as a sheet at the bottom of the screen.
package com.andrefrsousa.superbottomsheet;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Unlike the library, whose fragment builds on Material's BottomSheetDialogFragment and lets the
 * user drag the sheet, this stub shows the view in a plain dialog window at the bottom. It caps
 * the view at half the screen height and expands it only when the content is scrolled or
 * isSheetAlwaysExpanded returns true.
 */
public class SuperBottomSheetFragment extends DialogFragment {
    private Sheet mSheet;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setCancelable(isSheetCancelable());
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isSheetCancelableOnTouchOutside());
        return dialog;
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        View view = getView();
        if (dialog != null && view != null && !(view.getParent() instanceof Sheet)) {
            // Wrap the fragment's view (placed in the dialog by DialogFragment) into the sheet.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            mSheet = new Sheet(requireContext());
            mSheet.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(mSheet);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setDimAmount(getDim());
                if (!animateStatusBar()) window.setStatusBarColor(getStatusBarColor());
            }
            if (isSheetAlwaysExpanded()) mSheet.expand();
        }
        super.onStart();
    }

    public float getDim() {
        return 0.6f;
    }

    public boolean isSheetAlwaysExpanded() {
        return false;
    }

    public boolean isSheetCancelable() {
        return true;
    }

    public boolean isSheetCancelableOnTouchOutside() {
        return true;
    }

    public float getCornerRadius() {
        return 0f;
    }

    /** When true, the top corners go square as the sheet expands. */
    public boolean animateCornerRadius() {
        return true;
    }

    /** When true, the status bar takes getStatusBarColor() as the sheet expands; when false, at once. */
    public boolean animateStatusBar() {
        return true;
    }

    public int getStatusBarColor() {
        return Color.BLACK;
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /** Height of the collapsed sheet; a taller content is shown once the sheet is dragged up (expanded). */
    public int getPeekHeight() {
        return getResources().getDisplayMetrics().heightPixels / 2;
    }

    /** The sheet: rounded background, peek height while collapsed, full content once dragged up. */
    private class Sheet extends ScrollView {
        private final GradientDrawable mBackground = new GradientDrawable();
        private boolean mExpanded;

        Sheet(Context context) {
            super(context);
            mBackground.setColor(getBackgroundColor());
            setRadius(getCornerRadius());
            setBackground(mBackground);
            setFillViewport(true);
        }

        private void setRadius(float r) {
            mBackground.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        }

        void expand() {
            if (mExpanded) return;
            mExpanded = true;
            requestLayout();
            if (animateCornerRadius() && getCornerRadius() > 0) {
                ValueAnimator a = ValueAnimator.ofFloat(getCornerRadius(), 0f);
                a.addUpdateListener(v -> setRadius((Float) v.getAnimatedValue()));
                a.start();
            }
            Dialog dialog = getDialog();
            if (animateStatusBar() && dialog != null && dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                ValueAnimator a = ValueAnimator.ofObject(new ArgbEvaluator(), window.getStatusBarColor(), getStatusBarColor());
                a.addUpdateListener(v -> window.setStatusBarColor((Integer) v.getAnimatedValue()));
                a.start();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int peek = getPeekHeight();
            if (!mExpanded && peek > 0) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > peek) size = peek;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (t > oldt) expand();
        }
    }
}
