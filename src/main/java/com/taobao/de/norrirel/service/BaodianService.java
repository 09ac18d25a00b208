/*
 * A single process-wide object fronting the SDK: initService stores the context, client info,
 * handler and auth callback URL, then sets up helpers, the remote API, the messaging service and
 * the user-id binding. Login goes through AuthManager's session, and callingTaobaoForAuth marks an
 * auth round-trip so start() can tell the handler the user came back without finishing it.
 * Promotion, link and messaging calls go to a lazily fetched PromotionService, ApiService or
 * lwService, and async messaging runs Request objects on a shared RequestExecutor. releaseService
 * tears these down and drops the instance, so the next getService returns a fresh object that
 * needs initService again.
 */
package com.taobao.de.norrirel.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.selrovel.opensdk.model.Notice;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.model.BaodianAppClientInfo;
import com.taobao.de.norrirel.model.LWUserGameInfo;
import com.taobao.de.norrirel.model.LwUserInfo;
import com.taobao.de.norrirel.tbservice.ApiService;
import com.taobao.de.norrirel.tbservice.ChargeActivity;
import com.taobao.de.norrirel.tbservice.ConsumeActivity;
import com.taobao.de.norrirel.utils.AppHelper;
import com.taobao.de.norrirel.utils.ChecksumUtils;
import com.taobao.de.norrirel.utils.Constants.ErrorCode;
import com.taobao.de.norrirel.utils.LogUtils;
import com.taobao.de.norrirel.utils.Request;
import com.taobao.de.norrirel.utils.RequestExecutor;
import com.taobao.de.norrirel.utils.SdkUtils;

import session.SdkHelper;
import session.UserSession;

import com.taobao.de.csdk.norrirel.exception.BaodianException;

import selrovel.LwService;

import promotion.PromotionService;

import channel.ChannelProvider;

import java.util.List;
import java.util.Map;

public class BaodianService {

    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 1001;
    /**
     * 需要授权
     */
    public static final int LOGIN_ERR_CODE_NEED_AUTH = 1003;
    /**
     * 验证过期
     */
    public static final int BAODIAN_SERVICE_AUTH_EXPIRED = 1006;

    /**
     * Sent to appHandler by start() when the app resumes while an auth round-trip is still
     * flagged.
     */
    public static final int LOGIN_ERR_USERI_INTTERUPT = 1005;

    public static final int BAODIAN_SERVICE_CONSUME_RESULT_SUCCESSFUL = 2001;

    public static final int BAODIAN_SERVICE_CONSUME_RESULT_FAIL = 2002;

    public static final int BAODIAN_SERVICE_CONSUME_RESULT_NEED_LATER_CONFIRM = 2003;

    public static final int BAODIAN_SERVICE_CONSUME_RESULT_USER_BACK_OPERATION = 2004;

    public static final int BAODIAN_SERVICE_CONSUME_RESULT_TOO_MANY_UNCONFIRMED_ORDERS = 2005;

    public static final int BAODIAN_SERVICE_CONSUME_RESULT_NOT_BIND_ALIPAY = 2006;

    /**
     * 用户从充值中心返回
     */
    public static final int BAODIAN_SERVICE_CHARGE_RESULT_USER_BACK_OPERATION = 2011;

    public static final int BAODIAN_SERVICE_AWARD_BACK = 2021;

    /**
     * 此淘宝账号没有来往账号
     */
    public static final int BAODIAN_SERVICE_THIS_TB_ACCOUNT_HAVE_NO_LW_ACCOUNT = 3001;

    public static final int BAODIAN_SERVICE_INVALID_RESULT = 0;

    /**
     * 淘宝授权的类型
     */
    public static final int BAODIAN_AUTH_TYPE_TAOBAO = 101;


    /**
     * 单例实例对象
     */
    private static BaodianService instance;
    /**
     * Set by initService and nulled by releaseService; getAuthToken and the channel lookups read
     * appContext, so they need initService first.
     */
    Context appContext;
    Handler appHandler;

    /**
     * 记录是否正在调用淘宝进行授权
     */
    private boolean callingTaobaoForAuth = false;
    /**
     * 客户端信息
     */
    private BaodianAppClientInfo clientInfo;
    /**
     * 授权重定向的URL地址，默认使用gamecenter://oauth.m.taobao.com/callback?
     */
    private String callBackUrl;
    /**
     * 请求调度器
     */
    private RequestExecutor requestExecutor;
    /**
     * 来往服务代理类
     */
    LwService lwService;
    /**
     * 活动服务代理类
     */
    private PromotionService promotionService;

    private SdkHelper sdkHelper;

    //=====================================================================================
    //                              [初始化部分] 开始
    //=====================================================================================
    /**
     * 私有构造函数，创建单例用。
     */
    private BaodianService() {

    }

    /**
     * 创建单例实例的方法
     *
     * @return 对象实例
     */
    public static synchronized BaodianService getService() {
        // releaseService clears instance, so a call after release returns a new object whose
        // fields are all null until initService runs.
        if (instance == null) {
            instance = new BaodianService();
        }
        return instance;
    }

    /**
     * 服务初始化，在应用启动时调用
     *
     * @param appContext    上下文
     * @param clientInfo    客户端信息
     * @param appHandler    处理器，用于回调其它
     * @param targetUrlAuth 授权的重定向 URL 可以为空
     */
    public void initService(Context appContext, BaodianAppClientInfo clientInfo, Handler appHandler,
                            String targetUrlAuth) {
        this.appContext = appContext;
        this.clientInfo = clientInfo;
        this.appHandler = appHandler;
        this.callBackUrl = targetUrlAuth;
        // TextUtils.isEmpty covers both null and "", so either one gets the default redirect URL.
        if (TextUtils.isEmpty(this.callBackUrl)) {
            this.callBackUrl = "gamecenter://oauth.m.taobao.com/callback?";
        }
        // Fields must be set before this call, because initSdk reads clientInfo and appContext.
        // clientInfo must be non-null: initLwService skips a null one, but the SdkUtils.init call
        // reads its app key and secret directly.
        initSdk(this.appContext);
    }

    /**
     * 初始化来往部分，没有 token 时登录
     */
    private void initLwService() {
        // With no clientInfo, lwService stays null and every lwService wrapper below returns null,
        // false or does nothing.
        if (clientInfo != null) {
            lwService = new LwService(appContext, clientInfo.getAppkey(),
                    clientInfo.getAppSecret());
            // Login is started only when there is no stored access token, so a user who already
            // logged in is not prompted again at every init.
            if (lwService != null && TextUtils.isEmpty(lwService.getAccessToken())) {
                lwService.login();
            }
        }
    }

    /**
     * 初始化 sdk。
     *
     * @param context 上下文.
     */
    private void initSdk(Context context) {
        // Order of setup: AppHelper, the messaging service, SdkUtils with the application context
        // and channel, ApiService on the REST gateway with an InitCallback holding this service,
        // then the helper, and user-id binding last.
        AppHelper.init(context);
        initLwService();
        SdkUtils.init(context.getApplicationContext(), clientInfo.getAppkey(),
                clientInfo.getAppSecret(), ChannelProvider.getChannel(appContext));
        ApiService.getInstance().init(clientInfo, "https://gw.api.taobao.com/router/rest",
                new InitCallback(this));
        initSdkHelper();
        // Runs after SdkUtils.init, which is the helper it hands the found id to.
        bindUserId();
    }

    private void initSdkHelper() {
        sdkHelper = SdkHelper.create(null);
    }

    private void bindUserId() {
        // Picks the first non-empty of: session nick, AuthManager session user id, saved user id.
        // If all three are empty, no id is set.
        String userId = UserSession.getNick();
        if (TextUtils.isEmpty(userId)) {
            userId = AuthManager.getInstance().getSession().getUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = UserSession.getSavedUserId();
        }
        if (!TextUtils.isEmpty(userId)) {
            SdkUtils.setUserId(userId);
        }
    }

    /**
     * 启动充值中心
     *
     * @param activity 上下文
     */
    public void launchChargeCenter(Context activity) {
        ChargeActivity.start(activity);
    }

    /**
     * 获取淘宝的下载地址
     *
     * @return 淘宝的下载地址
     */
    public String GetTaobaoDownloadUrl() {
        return "http://h5.m.taobao.com/other/cloud-jump.html?onlydown=1";
    }

    /**
     * 获取 SDK 的版本号
     */
    public String getSDKVersionCode() {
        return "android_1.3.3.0";
    }

    /**
     * 启动抽奖页面
     *
     * @param activity 上下文
     */
    public void launchLotteryPage(Context activity, String eventKey, int userType,
                                  BaodianServiceCallback$OnIfAllowToShowLotteryListener callback) {
        // Fetched lazily because quitPromotionActivities nulls the field; the next promotion call
        // gets it again through getInstance.
        if (promotionService == null) {
            promotionService = PromotionService.getInstance();
        }
        promotionService.showLotteryPage(activity, eventKey, userType, callback);
    }

    /**
     * 执行消费宝点
     *
     * @param context    上下文
     * @param tokenInfos 用于交易的订单金额信息
     */
    public void consumeBaodian(Context context, String tokenInfos) {
        // Same as the three-argument overload with a null subject.
        ConsumeActivity.start(context, tokenInfos, null);
    }

    /**
     * 执行消费宝点
     *
     * @param context    上下文
     * @param tokenInfos 用于交易的订单金额信息
     * @param subject    提交用于生成订单的参数
     */
    public void consumeBaodian(Context context, String tokenInfos, String subject) {
        ConsumeActivity.start(context, tokenInfos, subject);
    }

    public String getChannelID() {
        return SdkUtils.getChannelId();
    }

    /**
     * 返回 Baodian 的上下文
     *
     * @return Baodian 的上下文
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * 返回 Baodian 的处理器
     *
     * @return Baodian 的处理器
     */
    public Handler getAppHandler() {
        return appHandler;
    }

    /**
     * Returns either the URL given to initService or the default set there.
     */
    public String getCallBackUrl() {
        return callBackUrl;
    }

    /**
     * 返回客户端信息
     *
     * @return 客户端信息
     */
    public BaodianAppClientInfo getClinetInfo() {
        return clientInfo;
    }

    //=====================================================================================
    //                              [服务逻辑部分] 开始
    //=====================================================================================

    /**
     * 结束代理服务的方法
     */
    public void releaseService() {
        // Shuts down the SDK helpers, API service, auth manager, user session and executor;
        // lwService, promotionService and clientInfo are left in place on this object.
        SdkUtils.release();
        ApiService.getInstance().release();
        AuthManager.getInstance().release();
        UserSession.release();
        if (requestExecutor != null) {
            requestExecutor.shutdown();
            requestExecutor = null;
        }
        appHandler = null;
        appContext = null;
        // After this, getService builds a new object; a caller still holding this one keeps a null
        // context and handler.
        instance = null;
    }

    /**
     * 启动活动的方法
     */
    public void start() {
        // LoginWithAuthCode and loginFromAuth clear the flag when a result arrives, so a flag
        // still set here means the user came back from the auth page without one.
        if (callingTaobaoForAuth) {
            // 说明是重新切换回来的。
            if (appHandler != null) {
                // Sends code 1005 only if a handler exists; the flag is cleared either way, so the
                // interruption is reported at most once per round-trip.
                appHandler.sendEmptyMessage(LOGIN_ERR_USERI_INTTERUPT);
            }
            callingTaobaoForAuth = false;
        }
        // pause() reports leaving under the same page name, so the two must stay equal for enter
        // and leave to pair up.
        SdkUtils.trackPageEnter("Game_Bd_Page");
    }

    /**
     * 挂起活动的方法
     */
    public void pause() {
        SdkUtils.trackPageLeave("Game_Bd_Page");
    }

    /**
     * 获得当前用户信息
     */
    public void getUserInfo(BaodianServiceCallback$ReceiveUserInfoListener listener) {
        UserSession.requestUserInfo(listener);
    }


    /**
     * 获得当前用户ID
     *
     * @return 当前用户ID
     * @throws BaodianException 取不到用户ID时
     */
    public String getCurrUserId() throws BaodianException {
        // Falls back to the stored user id. A BaodianException is thrown only when both sources
        // are empty.
        String userId = UserSession.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = AuthManager.getInstance().getSession().getStoredUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            // The exception carries the error code of BE_GET_LOTTERY_NO_ACCOUNT_ID and uses its
            // toString() as the message.
            throw new BaodianException(ErrorCode.BE_GET_LOTTERY_NO_ACCOUNT_ID
                    .getErrCode(), ErrorCode.BE_GET_LOTTERY_NO_ACCOUNT_ID
                    .toString());
        }
        return userId;
    }

    /**
     * 获得当前用户昵称
     */
    public String getUserNick() {
        return UserSession.getNick();
    }

    /**
     * 尝试异步登录的方法
     *
     * @param type 登录类型
     */
    public void loginAsync(int type) {
        // The type argument is not passed on; LoginAsyncRunnable gets only this service and runs
        // on a new thread.
        new Thread(new LoginAsyncRunnable(this))
                .start();
    }

    /**
     * 直接尝试登录的方法
     *
     * @param type 登录类型
     * @return 没有授权 token 时返回 LOGIN_ERR_CODE_NEED_AUTH 并开始授权
     */
    public int login(int type) {
        // Starts as 1003 (need auth). With no auth token for appContext, auth is started and 1003
        // is returned; with a token, the code from loginSilently is returned instead.
        int result = LOGIN_ERR_CODE_NEED_AUTH;
        if (TextUtils.isEmpty(AuthManager.getInstance().getSession().getAuthToken(appContext))) {
            AuthManager.getInstance().getSession().startAuth();
        } else {
            result = AuthManager.getInstance().getSession().loginSilently();
        }
        return result;
    }

    public int LoginWithAuthCode(String authCode) {
        // An empty code leaves the pending flag set, so a later start() still reports an
        // interrupted login; the code goes to the session either way.
        if (!TextUtils.isEmpty(authCode)) {
            // 已被处理
            callingTaobaoForAuth = false;
        }
        return AuthManager.getInstance().getSession().loginWithAuthCode(authCode);
    }

    /**
     * 使用授权码在新线程中登录
     *
     * @param redirectUri 授权回跳地址，授权码在其 code 参数中
     */
    public void loginFromAuth(String redirectUri) {
        // An empty uri does nothing: no thread is started and the pending flag stays set.
        if (!TextUtils.isEmpty(redirectUri)) {
            // 已被处理
            callingTaobaoForAuth = false;
            // The login runs on its own thread and its result is not returned to this caller.
            new Thread(new LoginFromAuthRunnable(this, redirectUri))
                    .start();
        }
    }

    /**
     * 退出授权
     */
    public void logout() {
        // Clears only local session state; switchAccount also calls the session's logout.
        clearUserSession();
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        logout();
        // Local state is cleared first, and any exception from the session logout is swallowed, so
        // switching always ends with an empty local session.
        try {
            AuthManager.getInstance().getSession().logout();
        } catch (Exception e) {
        }
    }

    private void clearUserSession() {
        // Clears the auth session, then the auth cache, then UserSession.
        AuthManager.getInstance().getSession().clearSession();
        AuthManager.getInstance().getCache().clear();
        UserSession.clear();
    }

    /**
     * 获取分销链接，结果通过 listener 回调
     *
     * @param numIid      宝贝ID
     * @param itemUrl     宝贝地址
     * @param shortenUrls 是否需要短域名
     */
    public void getTbkUrl(String numIid, String itemUrl, boolean shortenUrls,
                          BaodianServiceCallback$OnReceiveTbkUrlListener listener) {
        // With no listener, nothing is validated and no request is sent.
        if (listener != null) {
            // The channel id is used as the pid; an empty channel is treated like a missing
            // argument.
            String pid = getChannelID();
            if (TextUtils.isEmpty(numIid) || TextUtils.isEmpty(itemUrl)
                    || TextUtils.isEmpty(pid)) {
                // Invalid input is reported at once on the calling thread with a null URL and the
                // param-invalid code; for example an empty itemUrl never reaches ApiService.
                listener.onReceiveTbkUr(
                        null,
                        ErrorCode.BE_COMMON_ERROR_PARAM_INVLID.getErrCode(),
                        ErrorCode.BE_COMMON_ERROR_PARAM_INVLID.toString());
                return;
            }
            // TbkUrlCallback gets this service and the listener; the app channel from
            // ChecksumUtils is sent with the request.
            TbkUrlCallback callback = new TbkUrlCallback(this, listener);
            String appChannel = ChecksumUtils.getAppChannel(appContext);
            ApiService.getInstance().getTbkUrl(pid, numIid, itemUrl, shortenUrls,
                    appChannel, callback);
        }
    }

    /**
     * 查询当前活动信息
     */
    public void getActivitiesInfo(String lotteryPartId, BaodianServiceCallback$OnReceiveActivitiesInfoListener listener) {
        // Same lazy fetch as launchLotteryPage, so this works after quitPromotionActivities.
        if (promotionService == null) {
            promotionService = PromotionService.getInstance();
        }
        promotionService.queryActivitiesInfo(lotteryPartId, listener);
    }

    /**
     * 检查是否可以显示抽奖页面
     */
    public void checkLotteryPermisson(String lotteryPartId,
                                      BaodianServiceCallback$OnIfAllowToShowLotteryListener callback) {
        // Same lazy fetch of PromotionService as the other promotion calls.
        if (promotionService == null) {
            promotionService = PromotionService.getInstance();
        }
        promotionService.checkLotteryPermission(lotteryPartId, callback);
    }


    public void getAwardResult(String tribeLotteryCode,
                               BaodianServiceCallback$OnReceiveAwardResultListener listener) {
        // Same lazy fetch of PromotionService as the other promotion calls.
        if (promotionService == null) {
            promotionService = PromotionService.getInstance();
        }
        promotionService.queryAwardResult(tribeLotteryCode, listener);
    }

    /**
     * 退出活动
     */
    public void quitPromotionActivities() {
        // 清空活动分片持有的对象引用
        promotionService = null;
    }

    public void getAwardWithPermissonCheckUp(String tribeLotteryCode,
                                             BaodianServiceCallback$OnReceiveAwardResultListener listener) {
        if (promotionService == null) {
            // Same lazy fetch; the permission check and the award query are both left to
            // PromotionService.
            promotionService = PromotionService.getInstance();
        }
        promotionService.queryAwardWithPermission(tribeLotteryCode, listener);
    }


    //=====================================================================================
    //                              [来往开放接口] 开始
    //=====================================================================================

    public LwUserInfo getLwUserInfo() {
        // Null when lwService was never created; unlike getLWService, this does not try to create
        // it.
        return lwService == null ? null : lwService.getCurrentUser();
    }

    public LwService getLWService() {
        // Creating the service here may also start a login when there is no access token; the
        // result can still be null if clientInfo is null.
        if (lwService == null) {
            initLwService();
        }
        return lwService;
    }

    /**
     * 返回当前用户的好友中安装了游戏的来往用户列表
     *
     * @param cursor 页数
     * @param count  每页个数
     * @return 来往用户实例列表
     */
    public List<LwUserInfo> getLWFriends(int cursor, int count) {
        // Like the other lwService wrappers below, this returns null (or false for the boolean
        // ones) when lwService is null, without trying to create it.
        return lwService == null ? null : lwService.getFriends(cursor, count);
    }

    /**
     * 返回当前用户的好友中没有安装游戏的来往用户列表
     *
     * @param cursor 页数
     * @param count  每页个数
     * @return 来往用户实例列表
     */
    public List<LwUserInfo> getLWFriendsNotInGame(int cursor, int count) {
        return lwService == null ? null : lwService.getFriendsNotInGame(cursor, count);
    }

    /**
     * 本地图片分享到feed流
     *
     * @param picBinary 图片数据
     * @param title
     * @param desc
     */
    public boolean shareLocalImageToFeed(byte[] picBinary, String title, String desc) {
        return lwService == null ? false
                : lwService.shareLocalImageToFeed(picBinary, title, desc);
    }

    /**
     * 本地图片分享给好友
     *
     * @param friendUID 好友的Id
     * @param picBinary 图片数据
     * @param title
     * @param desc
     */
    public boolean shareLocalImageToFriend(String friendUID, byte[] picBinary, String title,
                                           String desc) {
        return lwService == null ? false : lwService.shareLocalImageToFriend(friendUID, picBinary, title, desc);
    }

    /**
     * 网络图片分享feed流接口
     *
     * @param imageUrl 网络图片地址
     * @param title
     * @param desc
     */
    public boolean shareOnlineImageToFeed(String imageUrl, String title, String desc) {
        return lwService == null ? false : lwService.shareOnlineImageToFeed(imageUrl, title,
                desc);
    }

    /**
     * 网络图片分享给好友
     *
     * @param targetUserid 好友的Id
     * @param imageUrl     网络图片地址
     * @param title
     * @param desc
     */
    public boolean shareOnlineImageToFriend(String targetUserid, String imageUrl, String title,
                                            String desc) {
        return lwService == null ? false : lwService.shareOnlineImageToFriend(targetUserid,
                imageUrl, title, desc);
    }

    /**
     * 分享链接到feed流
     *
     * @param url            要分享的链接
     * @param title          链接的标题
     * @param desc           链接的描述
     * @param imgLocalPath   分享链接时显示的封面图片
     * @param thirdSiteName  分享的来源
     */
    public boolean shareLinkToFeed(String url, String title, String desc, String imgLocalPath, String thirdSiteName) {
        return lwService == null ? false : lwService.shareLinkToFeed(url, title, desc, imgLocalPath, thirdSiteName);
    }

    /**
     * 分享链接给好友
     *
     * @param url            要分享的链接
     * @param title          链接的标题
     * @param desc           链接的描述
     * @param imgLocalPath   分享链接时显示的封面图片
     * @param thirdSiteName  分享的来源
     * @param targetUserid   发送给好友的Id
     */
    public boolean shareLinkToFriend(String url, String title, String desc,
                                     String imgLocalPath, String thirdSiteName, String targetUserid) {
        return lwService == null ? false : lwService.shareLinkToFriend(url, title, desc,
                imgLocalPath, thirdSiteName, targetUserid);
    }


    /**
     * 返回当前用户来往消息
     *
     * @return 来往消息实例列表
     */
    public List<Notice> requestMsgListSync() {
        return lwService == null ? null : lwService.getNotices();
    }


    /**
     * 异步获取Notice列表
     *
     * @param onMsgListReceivedListener
     */
    public void requestMsgListAsync(BaodianServiceCallback$OnMsgListReceivedListener onMsgListReceivedListener) {
        // When lwService is null, the listener is never called, not even with an error.
        if (lwService != null) {
            // MsgListRunnable gets this service and the listener and is run by the shared
            // executor; a failure to submit reaches the listener's onReceiveError.
            Request request = new MsgListRunnable(this, onMsgListReceivedListener);
            sendRequest(request, onMsgListReceivedListener);
        }
    }


    /**
     * 发送二人通讯消息
     *
     * @param userId
     * @param msg
     */
    public boolean sendMsgToUserSync(String userId, String msg) {
        return lwService == null ? false : lwService.sendMsg(userId, msg);
    }

    /**
     * 异步发送二人通讯消息
     */
    public void sendMsgToUserAsync(String userId, String msg, BaodianServiceCallback$OnMsgSentListener onMsgSentListener) {
        // When lwService is null, the listener is never called, so onMsgSent(false) does not fire
        // either.
        if (lwService != null) {
            Request request = new SendMsgRunnable(this, userId, msg, onMsgSentListener);
            sendRequest(request, onMsgSentListener);
        }
    }


    /**
     * 提交游戏在各个维度上面的分数
     *
     * @param rankList 维度与分数
     */
    public boolean updateUserGameRank(Map<String, Integer> rankList) {
        return lwService == null ? false : lwService.updateUserGameRank(rankList);
    }


    /**
     * 获取某个维度的排行榜
     *
     * @param rankName 维度
     * @param cursor   页数
     * @param count    每页个数
     * @return 来往rank列表
     */
    public List<LWUserGameInfo> requestRankList(String rankName, int cursor, int count) {
        return lwService == null ? null : lwService.getRankList(rankName, cursor, count);
    }


    /**
     * 查看用户数据
     *
     * @param ranks 维度
     */
    public Map<String, Integer> requestMyMaxGameRank(List<String> ranks) {
        return lwService == null ? null : lwService.getMyMaxGameRank(ranks);
    }


    //=====================================================================================
    //                              [来往开放接口] 结束
    //=====================================================================================

    //=====================================================================================
    //                              [事件埋点接口] 开始
    //=====================================================================================

    public static void ctrlClick(String eventName, String... eventParams) {
        // Static, so it can be called before getService or initService; the event goes straight to
        // SdkUtils.
        SdkUtils.trackClick(eventName, eventParams);
    }

    //=====================================================================================
    //                              [事件埋点接口] 结束
    //=====================================================================================

    /**
     * 设置日志
     *
     * @param enable 是否输出日志
     */
    public static void showLog(boolean enable) {
        // Static and process-wide: it switches logging for all callers.
        LogUtils.setEnabled(enable);
    }


    private void sendRequest(Request request, BaodianServiceCallback$OnReceiveErrorListener callback) {
        // The executor is fetched lazily; releaseService nulls it, so the next request fetches it
        // again.
        if (requestExecutor == null) {
            requestExecutor = RequestExecutor.getInstance();
        }
        try {
            // Only a failure to submit is caught here; the outcome of a request that was scheduled
            // is reported by the request itself.
            requestExecutor.execute(request);
        } catch (Exception e) {
            if (callback != null) {
                // OnMsgSentListener turns this into onMsgSent(false), while
                // OnMsgListReceivedListener ignores it by default.
                callback.onReceiveError("-1", "exception");
            }
        }
    }

    /**
     * 标记启动登录页等待返回的状态
     *
     * @param callingTaobaoForAuth
     */
    public void setCallingTaobaoForAuth(boolean callingTaobaoForAuth) {
        // Set true before opening the auth page so start() can detect a return that brought no
        // auth result.
        this.callingTaobaoForAuth = callingTaobaoForAuth;
    }


}
