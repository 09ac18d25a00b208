/*
 * Holds the signed-in user's token, id and nickname in memory and mirrors them into a private
 * SharedPreferences file of the service's app context. Reads go through load, which fills the
 * fields from the file once and then sets loaded so later reads use memory; save and clearSession
 * write to both. startAuth opens the authorize page in AuthWapActivity, loginWithAuthCode turns
 * the returned code into a stored token, and loginSilently checks a stored token against the
 * balance query. Every result is a BaodianService login code.
 */
package com.taobao.de.norrirel.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.de.csdk.norrirel.exception.BaodianAuthExpairException;
import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.model.BaodianAppClientInfo;
import com.taobao.de.norrirel.model.TbAuthTokenResponseModel;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.tbservice.ApiService;
import com.taobao.de.norrirel.tbservice.PayDialogFragment;
import com.taobao.de.norrirel.utils.LogUtils;

/**
 * 淘宝会话：access token、用户 id 与昵称，保存在 BaodianService 的 appContext 的 SharedPreferences 中。
 * 网关调用（loginSilently、loginWithAuthCode）是同步的，在后台线程调用。
 */
public class AuthSession {

    /**
     * 网关的授权页面
     */
    public static final String AUTHORIZE_URL = "https://oauth.taobao.com/authorize";

    static final String PREFS = "ali_de_bd_auth";
    static final String KEY_TOKEN = "access_token";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_NICK = "user_nick";

    private String token;
    private String userId;
    private String nick;
    /**
     * Stays false while no context is available, so a later read tries the file again.
     */
    private boolean loaded;

    AuthSession() {
    }

    private static Context appContext() {
        return BaodianService.getService().getAppContext();
    }

    private static SharedPreferences prefs(Context context) {
        // A null context gives null, and callers then skip the file.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Uses the given context when there is one, otherwise the service's app context. Without
     * either it returns leaving loaded false.
     */
    private synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        SharedPreferences sp = prefs(context != null ? context : appContext());
        if (sp == null) {
            return;
        }
        token = sp.getString(KEY_TOKEN, null);
        userId = sp.getString(KEY_USER_ID, null);
        nick = sp.getString(KEY_NICK, null);
        loaded = true;
    }

    /**
     * Memory is always updated; the file only when a context exists. commit writes synchronously
     * before returning.
     */
    private synchronized void save(String newToken, String newUserId, String newNick) {
        token = newToken;
        userId = newUserId;
        nick = newNick;
        SharedPreferences sp = prefs(appContext());
        if (sp != null) {
            sp.edit().putString(KEY_TOKEN, newToken).putString(KEY_USER_ID, newUserId)
                    .putString(KEY_NICK, newNick).commit();
            loaded = true;
        }
    }

    /**
     * 当前会话的用户 id（本次运行中登录或读到的）
     */
    public synchronized String getUserId() {
        // Does not call load: after a restart it stays null until a login or another getter has
        // read the file, unlike getStoredUserId.
        return userId;
    }

    /**
     * 保存在本地的用户 id
     */
    public synchronized String getStoredUserId() {
        load(null);
        return userId;
    }

    public synchronized String getNick() {
        load(null);
        return nick;
    }

    /**
     * 展示给用户的账号：昵称，没有时为用户 id
     */
    public synchronized String getAccount() {
        load(null);
        // An empty nickname falls back to the id: nick "" and userId "42" give "42".
        return TextUtils.isEmpty(nick) ? userId : nick;
    }

    /**
     * The context is used only if the file has not been read yet.
     */
    public synchronized String getAuthToken(Context context) {
        load(context);
        return token;
    }

    public synchronized String getToken() {
        load(null);
        return token;
    }

    /**
     * 打开淘宝授权页，回跳地址为 BaodianService 的 callBackUrl
     */
    public void startAuth() {
        // Returns silently, opening no page and leaving the flag unset, when the service has no
        // context or client info.
        BaodianService service = BaodianService.getService();
        Context context = service.getAppContext();
        BaodianAppClientInfo info = service.getClinetInfo();
        if (context == null || info == null) {
            return;
        }
        // The flag is set before the page starts.
        service.setCallingTaobaoForAuth(true);
        AuthWapActivity.start(context, buildAuthorizeUrl(info.getAppkey(), service.getCallBackUrl()));
    }

    static String buildAuthorizeUrl(String appKey, String callBackUrl) {
        // Uri's builder encodes each value, so the callback URL arrives intact. The result looks
        // like AUTHORIZE_URL?response_type=code&client_id=<appkey>&redirect_uri=<encoded
        // callback>&view=wap.
        return Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", appKey)
                .appendQueryParameter("redirect_uri", callBackUrl)
                .appendQueryParameter("view", "wap")
                .build().toString();
    }

    /**
     * 用保存的 token 查询用户：成功 1001；会话失效（27/53）清除会话并返回 1006，其它失败也返回 1006
     */
    public int loginSilently() {
        try {
            // Throws instead of returning on failure, so the save below runs only after a valid
            // answer.
            PayDialogFragment user = ApiService.getInstance().queryUserBalanceSync();
            synchronized (this) {
                // Keeps the stored token, takes the id from the answer, and keeps the old nickname
                // when the answer's is empty.
                save(getAuthToken(null), user.getUserId(),
                        TextUtils.isEmpty(user.getUserNick()) ? nick : user.getUserNick());
            }
            return BaodianService.LOGIN_SUCCESS;
        } catch (BaodianAuthExpairException e) {
            LogUtils.log("loginSilently: session expired");
            // Only an expired session clears the stored data; other failures below keep it.
            clearSession();
            return BaodianService.BAODIAN_SERVICE_AUTH_EXPIRED;
        } catch (BaodianException e) {
            LogUtils.error("loginSilently: " + e);
            return BaodianService.BAODIAN_SERVICE_AUTH_EXPIRED;
        }
    }

    /**
     * 授权码换 token 并保存：成功 1001；授权码为空或网关失败 1003；会话过期 1006
     */
    public int loginWithAuthCode(String authCode) {
        // A null or empty code gives 1003 without any gateway call.
        if (TextUtils.isEmpty(authCode)) {
            return BaodianService.LOGIN_ERR_CODE_NEED_AUTH;
        }
        try {
            TbAuthTokenResponseModel model = ApiService.getInstance().createAuthToken(authCode);
            if (!model.isAvailable()) {
                return BaodianService.LOGIN_ERR_CODE_NEED_AUTH;
            }
            save(model.getAccess_token(), model.getTaobao_user_id(), model.getTaobao_user_nick());
            return BaodianService.LOGIN_SUCCESS;
        } catch (BaodianAuthExpairException e) {
            // Returns 1006 without clearing the session, unlike loginSilently.
            return BaodianService.BAODIAN_SERVICE_AUTH_EXPIRED;
        } catch (BaodianException e) {
            LogUtils.error("loginWithAuthCode: " + e);
            return BaodianService.LOGIN_ERR_CODE_NEED_AUTH;
        }
    }

    /**
     * 退出登录：清除本地会话
     */
    public void logout() {
        clearSession();
    }

    /**
     * clear removes every key of this preferences file. Without a context the file is left
     * untouched and loaded is reset, so the next read brings the stored values back into memory.
     */
    public synchronized void clearSession() {
        token = null;
        userId = null;
        nick = null;
        SharedPreferences sp = prefs(appContext());
        if (sp != null) {
            sp.edit().clear().commit();
            loaded = true;
        } else {
            loaded = false;
        }
    }

    /**
     * getCache().clear() 与 getAuthInfo().clear()：同 clearSession
     */
    public void clear() {
        clearSession();
    }
}
