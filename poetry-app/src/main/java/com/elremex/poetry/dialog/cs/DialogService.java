/*
 * Shows a full-screen dialog with a transparent background that lists the contact entries held in
 * a HomeServiceInfo, and starts an outside app when a row is tapped. The two-argument constructor
 * sets the layout and window size, then runs initView, initEvent and initAdapter in that order,
 * because the later steps use the views the first one looks up. Each row's click handler branches
 * on the item's platform key: "wx" shows a toast and calls openWechat, "qqgroup" starts a view
 * intent with a fixed URI, and "qq" passes the item's qqNum to openQQ. The static openQQ and
 * openWechat helpers need only a Context, not the dialog.
 */
package com.elremex.poetry.dialog.cs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvilia.common.utils.utils.ToastUtils;
import com.elremex.poetry.R;

public class DialogService extends Dialog {

    private RecyclerView service_list;
    /**
     * Stays null when initAdapter returns early because there is no list to show.
     */
    private BaseQuickAdapter<ServiceListInfo, BaseViewHolder> mAdapter;
    /**
     * Only the two-argument constructor sets this; with the other constructor it stays null.
     */
    private HomeServiceInfo homeServiceInfo;
    private Context mContext;
    private ImageView service_close;

    /**
     * Stores the context only, with no content view and no list; super always gets
     * R.style.CommonDialog, whatever themeResId holds.
     */
    public DialogService(Context context, int themeResId) {
        super(context, R.style.CommonDialog);
        this.mContext = context;
    }

    public DialogService(Context context, HomeServiceInfo homeServiceInfo) {
        super(context, R.style.CommonDialog);
        this.homeServiceInfo = homeServiceInfo;
        this.mContext = context;
        // The content view has to be set before initView, because findViewById searches this
        // layout.
        setContentView(R.layout.dialog_service);
        // With a transparent background, zero decor padding and MATCH_PARENT width and height, the
        // window covers the whole screen and only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        initView();
        initEvent();
        initAdapter();

    }

    private void initView() {
        service_list = findViewById(R.id.service_list);
        service_close = findViewById(R.id.service_close);
    }

    private void initEvent() {
        service_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initAdapter() {
        // With no info or a null list, the method returns before a layout manager or adapter is
        // set, so the RecyclerView shows nothing.
        if (homeServiceInfo == null || homeServiceInfo.getPlatformlist() == null) {
            return;
        }
        service_list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<ServiceListInfo, BaseViewHolder>(R.layout.item_service, homeServiceInfo.getPlatformlist()) {
            @Override
            protected void convert(BaseViewHolder helper, final ServiceListInfo item) {
                helper.setImageResource(R.id.service_logo, item.logoDrawable);
                // Appending an empty string turns the title into a String for setText.
                helper.setText(R.id.service_task_name, item.getTitle() + "");
                helper.setText(R.id.service_task_desc, item.getDesc() + "");
                // The divider is hidden only at position 0, so in a three-row list the lines show
                // above rows two and three.
                helper.setVisible(R.id.view_line, helper.getLayoutPosition() != 0);
                helper.getView(R.id.service_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling equals on the literal means a null platform does not throw; a
                        // key that matches no branch does nothing on click.
                        if ("wx".equals(item.getPlatform())) {
                            ToastUtils.toastLong(mContext, "已经复制微信：demo_service\n请打开微信添加");
                            openWechat(mContext);
                        } else if ("qqgroup".equals(item.getPlatform())) {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + ""));
                            // startActivity throws when no installed app handles the URI; the
                            // catch turns that into a toast instead of a crash.
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.toast(mContext, "未安装手Q或安装的版本不支持自动加群");
                            }
                        } else if ("qq".equals(item.getPlatform())) {
                            openQQ(mContext, item.qqNum);
                        }
                    }
                });

            }
        };
        service_list.setAdapter(mAdapter);
    }


    // 启动qq与指定qq号聊天
    public static void openQQ(Context context, String qq) {
        // A null or empty number builds no intent and shows a toast instead.
        if (!TextUtils.isEmpty(qq)) {
            try {
                // The number is appended to the URI as it is, without encoding.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no app resolves the URI, the exception is caught, printed and reported by
                // toast.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toast(context, "没有安装qq");
            }
        } else {
            ToastUtils.toast(context, "QQ号不存在，请添加客服微信：demo_service");
        }
    }

    // 打开微信
    public static void openWechat(Context context) {
        try {
            Intent intent = new Intent();
            // An explicit component means the intent can open only that package's launcher
            // activity.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the activity start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            // If the component is not installed, the catch below ends the call with no message.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

}
