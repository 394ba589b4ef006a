/*
 * Builds a shareable PNG image of a challenge result and returns a Uri for it. shareResult fills
 * an off-screen share layout from the result, adds a QR code of the channel link, renders the view
 * at a fixed size and saves it. getCorrectRate formats the score percentage for that layout.
 */
package com.elremex.poetry.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.calvilia.common.log.XLog;
import com.calvilia.common.utils.utils.OsUtils;
import com.calvilia.common.utils.utils.UriUtils;
import com.calvilia.common.utils.utils.ViewUtils;
import com.calvilia.qrcode.utils.QRCodeUtil;
import com.elremex.poetry.R;
import com.elremex.poetry.bean.ChallengeResult;

import java.io.File;
import java.math.BigDecimal;

public class ShareUtils {


    /**
     * Returns null when result is null or the image could not be saved; the view is inflated
     * without a parent, so it is never shown on screen.
     */
    public static Uri shareResult(Context context, ChallengeResult result) {
        if (result == null) {
            return null;
        }
        XLog.d("ShareUtils: " + "result:" + result);

        View view = LayoutInflater.from(context).inflate(R.layout.game_result_share_layout, null);
        ImageView ivQrCode = view.findViewById(R.id.iv_qrcode);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(OsUtils.getAppName(context));
        TextView tvNickName = view.findViewById(R.id.tv_nickName);
        tvNickName.setText("中国诗词挑战赛");

        TextView tvInfo = view.findViewById(R.id.tv_info);
        tvInfo.setText("群雄逐鹿，震撼开启");

        TextView tvRank = view.findViewById(R.id.tv_rank);
        // A null ranking is shown as "9999"; the formatted string is parsed as HTML so CSS colors
        // in the resource take effect.
        tvRank.setText(HtmlCompat.fromHtml(context.getString(R.string.challenge_share_gradle, result.getRanking() == null ? "9999" : result.getRanking()), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS));


        TextView tvPk = view.findViewById(R.id.tv_pk);
        tvPk.setText("共参与了" + (result.getUserCount() == null ? "1" : result.getUserCount()) + "次");

        TextView tvRight = view.findViewById(R.id.tv_right_num);
        tvRight.setText("答对" + result.getCorrectCount() + "题");

        TextView tvGrade = view.findViewById(R.id.tv_grade);
        tvGrade.setText(getCorrectRate(result.getCorrectCount(), result.getErrorCount()));

        TextView tvWrongSum = view.findViewById(R.id.tv_wrongNum);
        tvWrongSum.setText("答错" + result.getErrorCount() + "题");

        Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        ivQrCode.setImageBitmap(QRCodeUtil.createQRCodeWithLogo(result.getChannelLink(), avatar));
        // The detached view is measured and drawn at 320 by 494 dp, which sets the size of the
        // saved image.
        Bitmap bitmap = ViewUtils.viewConvertToBitmap(view, OsUtils.dp2px(context, 320.0f), OsUtils.dp2px(context, 494.0f), 0, 0);
        XLog.d("ShareUtils: " + "bitmap:" + bitmap);
        // The uptime in milliseconds gives each share image its own file name, so a later share
        // does not overwrite an earlier one.
        String path = ViewUtils.saveImage(context, bitmap, "share_" + SystemClock.uptimeMillis() + "_result.png");
        XLog.d("ShareUtils: " + "path:" + path);
        if (path == null) return null;
        return UriUtils.getUri(context, "image/*", new File(path));
    }

    private static String getCorrectRate(Integer correctNum, Integer wrongNum) {
        try {
            // Zero correct answers or a zero total both give "0%" and avoid dividing by zero; a
            // null count throws on unboxing, and the catch returns "0%".
            if (correctNum == 0 || (correctNum + wrongNum) == 0) {
                return "0%";
            }
            float result = (float) correctNum / ((float) correctNum + wrongNum) * 100;
            // For example, 2 correct and 1 wrong gives 66.666664f, rounded half up to "66.67%"; 7
            // and 3 give "70.00%".
            return new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
        } catch (Exception e) {
            return "0%";
        }
    }
}
