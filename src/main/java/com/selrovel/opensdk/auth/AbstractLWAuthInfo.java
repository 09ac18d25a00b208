/*
 * Holds one app's credentials and its current token set. The client ID, secret and category are
 * fixed by the constructor, while the tokens, scope and expiry change through setters, which
 * LWAuthManager calls when it loads, saves or clears auth.
 */
package com.selrovel.opensdk.auth;

public abstract class AbstractLWAuthInfo {

    /**
     * 应用的ID
     */
    private String mClientID;

    /**
     * 应用的 LWClientSecret
     */
    private String mClientSecret;

    /**
     * 从服务器上获取的当前用户的 AccessToken
     */
    private String mAccessToken;

    /**
     * 当 AccessToken 失效时候所用的 RefreshToken
     */
    private String mRefreshToken;

    /**
     * Token 的过期时间
     */
    private long mTokenExpiredTime;

    /**
     * 授权的类型
     */
    private LWAuthCategory mCategory;

    /**
     * 授权拥有的权限
     */
    private String mScope;

    /**
     * Protected, so only subclasses create it, each supplying its own category.
     */
    protected AbstractLWAuthInfo(String clientID, String clientSecret, LWAuthCategory category) {
        this.mClientID = clientID;
        this.mClientSecret = clientSecret;
        this.mCategory = category;
    }

    /**
     * @return 当前授权的 AccessToken
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * @return 当前的 ClientID
     */
    public String getClientID() {
        return mClientID;
    }

    /**
     * @return 当前认证的 ClientSecret
     */
    public String getClientSecret() {
        return mClientSecret;
    }

    /**
     * @return 当前授权信息中的 RefreshToken
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
      * @return 当前授权的 Scope
      */
    public String getScope() {
        return mScope;
    }

    /**
     * @return AccessToken 的过期时间
     */
    public long getTokenExpiredTime() {
        // LWAuthManager stores an absolute time in epoch milliseconds here, and 0 means no expiry
        // is known.
        return mTokenExpiredTime;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setRefreshToken(String refToken) {
        mRefreshToken = refToken;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    /**
     * 设置 AccessToken 的过期时间
     *
     * @param expTime 过期时间
     */
    public void setTokenExpiredTime(long expTime) {
        // Takes an absolute time, not a lifetime; LWAuthManager.calculateExpiredTime converts the
        // server's seconds before this is called.
        mTokenExpiredTime = expTime;
    }

    @Override
    public String toString() {
        // mCategory has no getter, so this is the only place it is read.
        return "AbstractLWAuthInfo{" +
                "mClientID='" + mClientID + '\'' +
                ", mClientSecret='" + mClientSecret + '\'' +
                ", mAccessToken='" + mAccessToken + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                ", mTokenExpiredTime=" + mTokenExpiredTime +
                ", mCategory=" + mCategory +
                ", mScope='" + mScope + '\'' +
                '}';
    }
}
