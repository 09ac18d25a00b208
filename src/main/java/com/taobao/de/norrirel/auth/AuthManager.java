/*
 * Process-wide singleton around a single AuthSession. All four getters hand out that same object,
 * so clearing through any of them clears them all.
 */
package com.taobao.de.norrirel.auth;

/**
 * 淘宝授权的入口。会话、缓存、授权信息与登录信息是同一个 AuthSession。
 * release 之后 getInstance 返回一个新的实例（保存在本地的 token 仍在）。
 */
public class AuthManager {

    private static AuthManager instance;

    private final AuthSession session = new AuthSession();

    private AuthManager() {
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * 丢弃内存中的状态
     */
    public void release() {
        // Locks the class object, the same monitor as the static synchronized getInstance, so
        // release and getInstance cannot interleave.
        synchronized (AuthManager.class) {
            // Only the current instance clears the field; an older instance that calls release
            // does not drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }

    public AuthSession getSession() {
        return session;
    }

    public AuthSession getCache() {
        return session;
    }

    public AuthSession getAuthInfo() {
        return session;
    }

    public AuthSession getLoginInfo() {
        return session;
    }
}
