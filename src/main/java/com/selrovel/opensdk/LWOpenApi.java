/*
 * Serves as the SDK's entry point: init builds the one shared instance and, through its
 * constructor, the LWAuthManager singleton, and instance() hands that instance back afterwards.
 * Every token call is delegated to LWAuthManager, so init must run before any instance method.
 * Each service getter creates its implementation on first call and returns that same object later;
 * calling init again replaces the instance, so services cached on the old one are not reused.
 */
package com.selrovel.opensdk;

import android.content.Context;

import com.selrovel.opensdk.auth.LWAuthManager;
import com.selrovel.opensdk.service.LWOpenApiAccountService;
import com.selrovel.opensdk.service.LWOpenApiFriendService;
import com.selrovel.opensdk.service.LWOpenApiGameService;
import com.selrovel.opensdk.service.LWOpenApiOAuthService;
import com.selrovel.opensdk.service.LWOpenApiShareService;
import com.selrovel.opensdk.service.LWOpenApiUploadService;
import com.selrovel.opensdk.service.impl.LWOpenApiAccountServiceImpl;
import com.selrovel.opensdk.service.impl.LWOpenApiFriendServiceImpl;
import com.selrovel.opensdk.service.impl.LWOpenApiGameServiceImpl;
import com.selrovel.opensdk.service.impl.LWOpenApiOAuthServiceImpl;
import com.selrovel.opensdk.service.impl.LWOpenApiShareSeviceImpl;
import com.selrovel.opensdk.service.impl.LWOpenApiUploadServiceImpl;

public class LWOpenApi {
    private static final String LW_APP_INSTALL_URL = "http://m.selrovel.com/";

    /**
     * Set only by init; it stays null until then, which instance() treats as an error.
     */
    private static LWOpenApi mLWOpenApi;
    private LWOpenApiAccountService mAccountService;
    private LWOpenApiFriendService mFriendService;
    private LWOpenApiGameService mGameService;
    private LWOpenApiOAuthService mOauthService;
    private LWOpenApiShareService mShareService;
    private LWOpenApiUploadService mUploadService;

    /**
     * Private so instances come only from init; each call rebuilds the auth manager, which reloads
     * the tokens saved for this client ID.
     */
    private LWOpenApi(Context context, String clientID, String clientSecret) {
        LWAuthManager.init(context, clientID, clientSecret);
    }

    public static String getLWAppInstallUrl() {
        return LW_APP_INSTALL_URL;
    }

    public static String getSDKVersion() {
        return "1.1";
    }

    /**
     * 初始化 SelrovelOpenApi
     *
     * @param context    上下文
     * @param clientID     应用的 ID
     * @param clientSecret 应用的 ClientSecret
     */
    public static void init(Context context, String clientID, String clientSecret) {
        // Only the ID and secret are checked here; the context is passed on to LWAuthManager
        // unchecked.
        if (clientID == null || clientSecret == null) {
            throw new IllegalArgumentException("clientID or clientSecret not null ");
        }
        mLWOpenApi = new LWOpenApi(context, clientID, clientSecret);
    }

    /**
     * 获取 LWOpenApi 的实例
     *
     * @return LWOpenApi 实例
     */
    public static LWOpenApi instance() {
        // Throws instead of returning null, so a caller fails at once when init has not run.
        if (mLWOpenApi == null) {
            throw new RuntimeException("请先初始化 LWOpenApi");
        } else {
            return mLWOpenApi;
        }
    }

    /**
     * 获取当前的 AccessToken
     *
     * @return 当前的 AccessToken
     */
    public String getAccessToken() {
        // Reads the in-memory token, which may have been loaded from storage at init; it is null
        // or empty when none is held.
        return LWAuthManager.getInstance().getAuthInfo().getAccessToken();
    }

    /**
     * 获取 LWOpenApiAccountService
     *
     * @return LWOpenApiAccountService
     */
    public LWOpenApiAccountService getAccountService() {
        // Created on first request and kept in this instance, the same pattern every service
        // getter below follows.
        if (mAccountService == null) {
            mAccountService = new LWOpenApiAccountServiceImpl();
        }
        return mAccountService;
    }

    /**
     * 获取 LWOpenApiFriendService
     *
     * @return LWOpenApiFriendService
     */
    public LWOpenApiFriendService getFriendService() {
        if (mFriendService == null) {
            mFriendService = new LWOpenApiFriendServiceImpl();
        }
        return mFriendService;
    }

    public LWOpenApiGameService getGameService() {
        if (mGameService == null) {
            mGameService = new LWOpenApiGameServiceImpl();
        }
        return mGameService;
    }

    /**
     * 获取 LWOpenApiOAuthService
     *
     * @return LWOpenApiOAuthService 负责授权
     */
    public LWOpenApiOAuthService getOAuthService() {
        if (mOauthService == null) {
            mOauthService = new LWOpenApiOAuthServiceImpl();
        }
        return mOauthService;
    }

    /**
     * 获取 LWOpenApiShareService
     *
     * @return LWOpenApiShareService
     */
    public LWOpenApiShareService getShareService() {
        if (mShareService == null) {
            mShareService = new LWOpenApiShareSeviceImpl();
        }
        return mShareService;
    }

    /**
     * 获取 LWOpenApiUploadService
     *
     * @return LWOpenApiUploadService
     */
    public LWOpenApiUploadService getUploadService() {
        if (mUploadService == null) {
            mUploadService = new LWOpenApiUploadServiceImpl();
        }
        return mUploadService;
    }

    /**
     * 判断是否有授权，当前是否有 accessToken
     *
     * @return true 有授权
     */
    public boolean hasAuth() {
        // True needs an access token, a refresh token and a non-zero expiry, so a token given only
        // through setAccessToken does not count unless the other two were loaded or saved earlier.
        return LWAuthManager.getInstance().hasAuth();
    }

    /**
     * 设置 accessToken
     *
     * @param accessToken accessToken
     */
    public void setAccessToken(String accessToken) {
        // Changes only the in-memory access token; nothing is written to storage, so the value is
        // lost on the next init.
        LWAuthManager.getInstance().authSuccess(accessToken);
    }

    /**
     * 打开 Debug，需要在 init 后调用
     */
    public void setDebug(boolean debug) {
        // Requires init because LWAuthManager.getInstance() returns null before it.
        LWAuthManager.getInstance().setDebug(debug);
    }
}
