/*
 * Process-wide holder of the server ad configuration, used to start the ad SDK and to show reward
 * and splash ads. init must be called first to supply the Context, because initADData reads the
 * token, the channel and the Android id through it. initADData fetches the global config, stores
 * the channel configs, the slot params and the on/off switch, and starts ADManager when the switch
 * is on. After one successful fetch, later calls answer from the cached state. showRewardAD and
 * showSplashAD read that shared state, pick the slots that match a tag and an ad type, and hand
 * them to ADManager. The splash callbacks route to the main or login screen and then finish the
 * activity.
 */
package com.elremex.poetry.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.calvilia.common.utils.utils.OsUtils;
import com.dorrilor.adcore.ADManager;
import com.dorrilor.adcore.base.ADCallback;
import com.dorrilor.adcore.bean.ADConfig;
import com.dorrilor.adcore.bean.ADParam;
import com.dorrilor.adcore.bean.SplashADParam;
import com.dorrilor.adcore.utils.ADLog;
import com.elremex.poetry.api.Api;
import com.elremex.poetry.bean.AppConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ADHelper {
    /**
     * Must be set through init before initADData runs, since the request and the Android id lookup
     * both use it.
     */
    private Context mContext;
    /**
     * Filled from the last parsed config response. showRewardAD and showSplashAD filter mAdParams
     * by ad type and tag.
     */
    private List<AppConfigBean.Data.AdConfigs> mAdConfigs = new ArrayList<>();
    private List<AppConfigBean.Data.AdParams> mAdParams = new ArrayList<>();
    /**
     * True only when the config's adshow field equals the exact string "true". It gates both show
     * methods.
     */
    private boolean isShowAd = false;
    /**
     * Set only after a config response parses without an exception. A failed or errored request
     * leaves it false, so the next initADData call fetches again.
     */
    private boolean isInit = false;

    public static ADHelper getInstance() {
        return ADHelper.Holder.instance;
    }

    /**
     * Interface fields are implicitly static final, so the single instance is created when
     * getInstance first touches Holder. Class initialization makes that creation happen only once.
     */
    interface Holder {
        ADHelper instance = new ADHelper();
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public interface OnInitCallback {
        void onSuccess(boolean isShowAd);

        void onFailed();
    }

    public void initADData(OnInitCallback callback) throws RuntimeException {
        // Cached answer. A repeat call reports success only when ads are on and both lists are
        // non-empty; otherwise it calls onFailed, even in cases where the first call reported
        // onSuccess(false).
        if (isInit) {
            if (isShowAd && mAdConfigs.size() > 0 && mAdParams.size() > 0) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            } else {
                if (callback != null) {
                    callback.onFailed();
                }
            }
            return;
        }
        // Sends the token and the channel meta-data value, with a fallback string passed as the
        // third argument.
        OkGo.<String>post(Api.GLOBAL_CONFIG)
                .params("token", SpUtils.getInstance(mContext).getToken())
                .params("channel", com.calvilia.common.utils.utils.AppUtils.getMetaDataString(mContext, "UMENG_CHANNEL", "yyb"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ADLog.d("initADData: " + response.body());
                        if (response.isSuccessful()) {
                            // A null parse result goes to onFailed. If getData() returns null, the
                            // call throws inside the try, and the catch also reports onFailed.
                            AppConfigBean appConfigBean = new Gson().fromJson(response.body(), AppConfigBean.class);
                            if (appConfigBean != null) {
                                try {
                                    List<AppConfigBean.Data.AdConfigs> adConfigs = appConfigBean.getData().getAdConfigs();
                                    mAdConfigs.clear();
                                    mAdConfigs.addAll(adConfigs);
                                    mAdParams.clear();
                                    mAdParams.addAll(appConfigBean.getData().getAdParams());
                                    isShowAd = TextUtils.equals("true", appConfigBean.getData().getAdshow());
                                    // With ads off, the lists are still stored and
                                    // onSuccess(false) is returned, but the SDK is not
                                    // initialized.
                                    if (isShowAd) {
                                        // 初始化广告SDK.
                                        List<ADConfig> mAdConfRawList = new ArrayList<>();
                                        for (AppConfigBean.Data.AdConfigs adConfig : adConfigs) {
                                            // The same Android id is read for each config and
                                            // paired with that config's channel, app id and key.
                                            String androidId = OsUtils.getAndroidIdStr(mContext);
                                            mAdConfRawList.add(new ADConfig(adConfig.getAdchannel(), adConfig.getAppid(), adConfig.getAppkey(), androidId));
                                        }
                                        ADManager.getInstance().init(mContext, mAdConfRawList.toArray(new ADConfig[]{}));
                                    }
                                    isInit = true;
                                    if (callback != null) {
                                        callback.onSuccess(isShowAd);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onFailed();
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network and server errors leave isInit unset, so a later call retries
                        // the request.
                        super.onError(response);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }

    public void showRewardAD(Activity activity, String adTag, ADCallback adCallback) {
        // With ads off, the caller gets error code -10 and ADManager is not called.
        if (!isShowAd) {
            if (adCallback != null) adCallback.onError(-10, "广告开关已关闭");
            return;
        }
        List<ADParam> adPosIDList = new ArrayList<>();
        for (AppConfigBean.Data.AdParams adParam : mAdParams) {
            // ad type 1: reward video
            if (String.valueOf(1).equals(adParam.getAdtype())) {
                if (TextUtils.equals(adTag, adParam.getAdtag())) {
                    adPosIDList.add(new ADParam(adParam.getAdtag(), adParam.getAdchannel(), Integer.parseInt(adParam.getAdtype()), adParam.getPosid()));
                }
            }
        }
        // Each event is passed on to the caller's callback after the base method runs. If
        // adCallback is null, the events are simply dropped.
        ADManager.getInstance().getRewardVideoAD(activity, adPosIDList, new ADCallback() {

            @Override
            public void onComplete() {
                super.onComplete();
                if (adCallback != null) adCallback.onComplete();
            }

            @Override
            public void onReward() {
                super.onReward();
                if (adCallback != null) adCallback.onReward();
            }

            @Override
            public void onADSkip() {
                super.onADSkip();
                if (adCallback != null) adCallback.onADSkip();
            }

            @Override
            public void onADClick() {
                super.onADClick();
                if (adCallback != null) adCallback.onADClick();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (adCallback != null) adCallback.onError(code, message);
            }

            @Override
            public void onADClose() {
                super.onADClose();
                if (adCallback != null) adCallback.onADClose();
            }
        });
    }

    public void showSplashAD(Activity activity, String adTag, ViewGroup container, View skipView, int adFetchDelay) {
        // With ads off, goes straight to the next screen: main when logged in, otherwise login
        // with toType "1". Then the splash activity finishes.
        if (!isShowAd) {
            if(SpUtils.getInstance(activity).isLogin()) {
                RouterUtils.navigation(activity, RouterPath.MAIN);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("toType", "1");
                RouterUtils.navigation(activity, RouterPath.LOGIN, bundle);
            }
            activity.finish();
            return;
        }
        List<SplashADParam> adPosIDList = new ArrayList<>();
        for (AppConfigBean.Data.AdParams adParam : mAdParams) {
            // ad type 2: splash
            if (String.valueOf(2).equals(adParam.getAdtype())) {
                if (TextUtils.equals(adTag, adParam.getAdtag())) {
                    adPosIDList.add(new SplashADParam(adParam.getAdtag(), adParam.getAdchannel(), Integer.parseInt(adParam.getAdtype()), adParam.getPosid(), container, skipView, adFetchDelay));
                }
            }
        }
        ADManager.getInstance().getSplashAD(activity, adPosIDList, new ADCallback() {
            @Override
            public void onADTick(long millisUntilFinished) {
                super.onADTick(millisUntilFinished);
                // Compares the remaining time with adFetchDelay. A tick at or above it leaves the
                // splash at once; a tick below it but at least 3 shows the skip view and wires it
                // to the same exit. For example, with adFetchDelay 5000, a tick of 5000 exits, a
                // tick of 4000 shows skip, and ticks of 0 to 2 do nothing.
                if (millisUntilFinished >= adFetchDelay) {
                    if(SpUtils.getInstance(activity).isLogin()) {
                        RouterUtils.navigation(activity, RouterPath.MAIN);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("toType", "1");
                        RouterUtils.navigation(activity, RouterPath.LOGIN, bundle);
                    }
                    activity.finish();
                } else if (millisUntilFinished >= 3) {
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(SpUtils.getInstance(activity).isLogin()) {
                                RouterUtils.navigation(activity, RouterPath.MAIN);
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("toType", "1");
                                RouterUtils.navigation(activity, RouterPath.LOGIN, bundle);
                            }
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Error, skip and completion each run the same exit: route to main or login
                // depending on login state, then finish.
                if(SpUtils.getInstance(activity).isLogin()) {
                    RouterUtils.navigation(activity, RouterPath.MAIN);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("toType", "1");
                    RouterUtils.navigation(activity, RouterPath.LOGIN, bundle);
                }
                activity.finish();
            }

            @Override
            public void onADSkip() {
                super.onADSkip();
                if(SpUtils.getInstance(activity).isLogin()) {
                    RouterUtils.navigation(activity, RouterPath.MAIN);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("toType", "1");
                    RouterUtils.navigation(activity, RouterPath.LOGIN, bundle);
                }
                activity.finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if(SpUtils.getInstance(activity).isLogin()) {
                    RouterUtils.navigation(activity, RouterPath.MAIN);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("toType", "1");
                    RouterUtils.navigation(activity, RouterPath.LOGIN, bundle);
                }
                activity.finish();
            }
        });
    }
}
