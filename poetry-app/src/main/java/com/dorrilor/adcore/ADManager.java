/*
 * Initializes each configured ad SDK and serves reward video, splash and banner requests through a
 * chain of providers. Each request method turns its list of ad positions into linked providers
 * with buildChain, then load hands the request only to the head; the links let a provider pass the
 * request on. Only the "csj" channel is recognized, at init and when chaining. When no position is
 * usable, the callback gets ERROR_NO_AD at once. Each request builds new providers.
 */
package com.dorrilor.adcore;

import android.app.Activity;
import android.content.Context;

import com.dorrilor.adcore.base.ADCallback;
import com.dorrilor.adcore.base.IADInitialize;
import com.dorrilor.adcore.base.IADProvider;
import com.dorrilor.adcore.bean.ADConfig;
import com.dorrilor.adcore.bean.ADParam;
import com.dorrilor.adcore.bean.SplashADParam;
import com.dorrilor.adcore.impl.csj.CSJADInitialize;
import com.dorrilor.adcore.impl.csj.CSJADProvider;
import com.dorrilor.adcore.utils.ADLog;

import java.util.List;
import java.util.function.Consumer;

/**
 * 广告入口：按渠道初始化各家SDK，并把一组广告位串成一条provider链（前一个失败时交给下一个）。
 */
public class ADManager {
    public static final String CHANNEL_CSJ = "csj";
    /** No usable ad position in the list. */
    public static final int ERROR_NO_AD = 10000;

    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean debug) {
        ADLog.setDebug(debug);
    }

    /** Starts the initializer of each config's channel; unknown channels are skipped. */
    public void init(Context context, ADConfig... configs) {
        if (configs == null) return;
        for (ADConfig config : configs) {
            // The channel match ignores case, so "CSJ" works too; any other channel gets no
            // initializer.
            IADInitialize initialize = isCSJ(config.getAdChannel()) ? new CSJADInitialize() : null;
            if (initialize == null) {
                ADLog.e("ADManager:: unknown channel " + config.getAdChannel());
                continue;
            }
            // App key and android id go in that order as the initializer's initParams.
            initialize.init(context, config.getAppId(), CSJADProvider.class.getName(), config.getAppKey(), config.getAndroidId());
        }
    }

    public void getRewardVideoAD(Activity activity, List<ADParam> params, ADCallback callback) {
        // The lambda holds the activity and callback, so load stays the same for every ad type.
        load(params, callback, provider -> provider.getRewardVideoAD(activity, callback));
    }

    public void getSplashAD(Activity activity, List<SplashADParam> params, ADCallback callback) {
        load(params, callback, provider -> provider.getSplashAD(activity, callback));
    }

    public void getBannerAD(Activity activity, List<ADParam> params, ADCallback callback) {
        load(params, callback, provider -> provider.getBannerAD(activity, callback));
    }

    /** Starts the chain of the params with the first provider, or reports that there is none. */
    private void load(List<? extends ADParam> params, ADCallback callback, Consumer<IADProvider> request) {
        IADProvider provider = buildChain(params);
        // With a null callback the no-position case passes silently.
        if (provider != null) request.accept(provider);
        else if (callback != null) callback.onError(ERROR_NO_AD, "没有可用的广告位");
    }

    /** One provider per param of a known channel, in list order, each pointing at the next. */
    private IADProvider buildChain(List<? extends ADParam> params) {
        // Params [csj A, other B, csj C] give the chain A → C; B is dropped.
        IADProvider head = null, tail = null;
        // A null or empty list yields a null head, which load turns into ERROR_NO_AD.
        if (params == null) return null;
        for (ADParam param : params) {
            IADProvider provider = isCSJ(param.getAdChannel()) ? new CSJADProvider(param) : null;
            if (provider == null) continue;
            if (head == null) head = provider;
            else tail.setNextADProvider(provider);
            tail = provider;
        }
        return head;
    }

    private static boolean isCSJ(String channel) {
        // Calling on the constant makes a null channel simply false.
        return CHANNEL_CSJ.equalsIgnoreCase(channel);
    }
}
