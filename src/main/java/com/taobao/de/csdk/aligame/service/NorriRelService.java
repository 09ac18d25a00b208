/*
 * Process-wide singleton that sets up the SDK helpers and reports payment and profile events.
 * initService must run first. It initialises ConstantsMini, UtUtilsMini, ClientInfoMini, the HTTP
 * engine and BaodianTopManagerMini in that order. It then stores the context, requests the remote
 * config, and enables reporting only when both appkey and appSecret are non-empty. Report calls do
 * nothing while canReport is false. releaseService undoes the setup and clears the singleton, so
 * the next getService builds a new instance.
 */
package com.taobao.de.csdk.aligame.service;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.de.aligame.http.HttpEnging;
import com.taobao.de.csdk.aligame.hide.ConstantsMini;
import com.taobao.de.csdk.aligame.http.BaodianTopManagerMini;
import com.taobao.de.csdk.aligame.model.BaodianAppClientInfo;
import com.taobao.de.csdk.aligame.service.ReportConstantMini.ReportPayActionType;
import com.taobao.de.csdk.aligame.service.ReportConstantMini.ReportPayMethod;
import com.taobao.de.csdk.aligame.service.ReportConstantMini.ReportPayResult;
import com.taobao.de.csdk.aligame.service.ReportConstantMini.ReportPayType;
import com.taobao.de.csdk.aligame.service.ReportConstantMini.ReportProfileSceneType;
import com.taobao.de.csdk.aligame.utils.ClientInfoMini;
import com.taobao.de.csdk.aligame.utils.LogUtilsMini;
import com.taobao.de.csdk.aligame.utils.UtUtilsMini;

public class NorriRelService {

    private static final String UT_GAME_PAGE_NAME = "Game_Bd_Page";

    /**
     * Created lazily by getService and set back to null by releaseServiceHide.
     */
    protected static NorriRelService instance;

    protected NorriRelService() {

    }

    private Context mContext;

    public Context getServiceContext() {
        return mContext;
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized NorriRelService getService() {

        if (instance == null) {
            instance = new NorriRelService();
        }

        return instance;
    }

    /**
     * Set only in initServiceHide. It stays false before initialisation or after a null context,
     * so reports are dropped.
     */
    protected boolean canReport = false;

    public void initService(Context context, String appkey, String appSecret) {
        initService(context, appkey, appSecret, null);
    }

    public void initService(Context context, String appkey, String appSecret, String ttid) {
        // A null context skips the whole setup and leaves reporting disabled.
        if (context != null) {

            ConstantsMini.init(context);

            // 如果没有传递appkey和appSecret给我们，则用默认实现的appkey和appSecret
            if (appkey == null && appSecret == null) {
                // The defaults apply only when both values are null. If one is null and the other
                // is set, the null is kept, and initServiceHide then turns reporting off.
                appkey = ConstantsMini.APPKEY;
                appSecret = ConstantsMini.APP_SECRET;
            }

            UtUtilsMini.init(context.getApplicationContext(), appkey, appSecret, ttid);

            // Takes the channel ID from UtUtilsMini, so this call must come after
            // UtUtilsMini.init.
            ClientInfoMini.init(context, appkey, appSecret, UtUtilsMini.getChannelID());

            // 初始化HttpEngine
            HttpEnging.create(context, ConstantsMini.isOnlineEnv());
            HttpEnging.setDebug(ConstantsMini.isHttpengineEnableDebug(context.getApplicationContext()));

            // 初始化Top Service
            BaodianAppClientInfo appClientInfo = new BaodianAppClientInfo(appkey, appSecret, "");
            // Runs before initServiceHide, which asks this manager for the remote config right
            // away.
            BaodianTopManagerMini.getInstance().init(appClientInfo, ConstantsMini.getTopUrl());

            initServiceHide(context, appkey, appSecret);

        }
    }

    protected void initServiceHide(Context context, String appkey, String appSecret) {
        if (context != null) {
            mContext = context;

            // mContext is already set, so RemoteConfig.saveConfig can find the context through
            // getServiceContext.
            BaodianTopManagerMini.getInstance().getRemoteConfig();

            // For example, appkey "k" with an empty appSecret gives false and logs "Report needs
            // more params. appSecret is null, ".
            canReport = !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(appSecret);

            if (!canReport) {
                String str = (TextUtils.isEmpty(appkey) ? "appkey is null, " : "");
                str += (TextUtils.isEmpty(appSecret) ? "appSecret is null, " : "");
                LogUtilsMini.w(ConstantsMini.SDK_TYPE, "Report needs more params. " + str);
            }
        }
    }

    /**
     * Clears only local state. releaseService also shuts down UtUtilsMini and
     * BaodianTopManagerMini before calling this.
     */
    public void releaseServiceHide() {
        mContext = null;
        instance = null;
    }

    public void releaseService() {
        UtUtilsMini.uninit();

        BaodianTopManagerMini.getInstance().release();

        releaseServiceHide();
    }

    public String getSDKVersionCode() {
        return ConstantsMini.ANDROID_SDK_VERSION_VALUE;
    }

    /**
     * Uses the same page name as pause, so the two calls mark one visit.
     */
    public void start() {
        UtUtilsMini.enter(UT_GAME_PAGE_NAME);
    }

    public void pause() {
        UtUtilsMini.leave(UT_GAME_PAGE_NAME);
    }

    public void reportPayment(ReportPayActionType actionType, ReportPayMethod payMethod, ReportPayType payType, double payAmount, ReportPayResult payResult, String orderId) {
        if (canReport) {
            // Whole seconds, truncated: 12345 ms becomes 12.
            long timestmp = System.currentTimeMillis() / 1000;
            BaodianTopManagerMini.getInstance().reportPayment(actionType, payMethod, payType, payAmount, payResult, timestmp, orderId);
        }
    }

    public void reportProfile(ReportProfileSceneType sceneType, String sceneName, double value) {
        if (canReport) {
            // Sends the scene type's string name, so METHOD_LEVEL goes out as "level". sceneType
            // must not be null.
            BaodianTopManagerMini.getInstance().reportProfile(sceneType.getName(), sceneName, value);
        }
    }
}
