/*
 * Caches the current user's nick and id, as returned by the last successful balance query, in two
 * static fields guarded by the class lock. getNick falls back to the AuthManager session nick
 * while no query has succeeded. getSavedUserId reads the session directly and never touches the
 * cache. requestUserInfo fills the cache before notifying its listener, and clear or release
 * empties it again.
 */
package session;

import android.text.TextUtils;

import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.model.BaodianUserInfo;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.BaodianServiceCallback$ReceiveUserInfoListener;
import com.taobao.de.norrirel.tbservice.ApiService;
import com.taobao.de.norrirel.tbservice.PayDialogFragment;

/**
 * 当前用户：最近一次查询到的昵称与用户 id 缓存在内存中，保存的（saved）用户 id 来自淘宝会话
 */
public class UserSession {

    private static String nick;
    private static String userId;

    private UserSession() {
    }

    /**
     * 昵称：最近一次查询的结果，没有时为淘宝会话的昵称
     */
    public static synchronized String getNick() {
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        // An empty cached nick counts as absent, just as a null one does.
        return AuthManager.getInstance().getSession().getNick();
    }

    /**
     * Null until a query succeeds, and null again after clear.
     */
    public static synchronized String getUserId() {
        return userId;
    }

    /**
     * 保存在本地的用户 id
     */
    public static String getSavedUserId() {
        return AuthManager.getInstance().getSession().getStoredUserId();
    }

    /**
     * 向网关查询当前用户；主线程回调 BaodianUserInfo，失败时回调 null
     */
    public static void requestUserInfo(final BaodianServiceCallback$ReceiveUserInfoListener listener) {
        // The balance query's response object carries the user id and nick that fill the cache.
        ApiService.getInstance().queryUserBalance(new ApiService.ApiCallback<PayDialogFragment>() {
            @Override
            public void onSuccess(PayDialogFragment response) {
                // Both fields are written under the same lock that getNick, getUserId and clear
                // take, so readers never see one field updated without the other.
                synchronized (UserSession.class) {
                    userId = response.getUserId();
                    nick = response.getUserNick();
                }
                // The cache is updated even when no listener is given.
                if (listener != null) {
                    listener.onReceiveUserInfo(new BaodianUserInfo(response,
                            BaodianService.getService().getSDKVersionCode()));
                }
            }

            @Override
            public void onError(BaodianException e) {
                if (listener != null) {
                    listener.onReceiveUserInfo(null);
                }
            }
        });
    }

    public static void release() {
        clear();
    }

    public static synchronized void clear() {
        nick = null;
        userId = null;
    }
}
