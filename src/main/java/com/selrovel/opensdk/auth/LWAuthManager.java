/*
 * Owns the in-memory token set and mirrors it into SharedPreferences named after the client ID.
 * The constructor loads any saved tokens, verifyAndSaveAuthInfo parses a token response and either
 * stores it in memory and on disk or clears both, and remoteAuth does that clearing. A single
 * instance lives in a static field that init replaces; getInstance returns null until init has
 * run.
 */
package com.selrovel.opensdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LWAuthManager {

    private static LWAuthManager mLWAuthManager;

    public Context mContext;

    private LWAuthInfo mAuthInfo;

    private SharedPreferences mSharedPreferences;

    private boolean debug = false;

    public LWAuthManager(Context context, String clientID, String clientSecret) {
        this.mContext = context;
        this.mAuthInfo = new LWAuthInfo(clientID, clientSecret);
        // The file name joins the client ID and a suffix, e.g. "abc_selrovel_game" for client ID
        // "abc", so each client ID keeps its own tokens.
        mSharedPreferences = mContext.getSharedPreferences(String.format("%1$s_%2$s", clientID, "selrovel_game"), Context.MODE_PRIVATE);
        initAuthInfo();
    }

    public static LWAuthManager getInstance() {
        return mLWAuthManager;
    }

    public static void init(Context context, String clientID, String clientSecret) {
        mLWAuthManager = new LWAuthManager(context, clientID, clientSecret);
    }

    /**
     * Loads saved values only when access token, refresh token and expiry are all present, the
     * same test hasAuth applies; otherwise the fields keep their constructor defaults. Scope is
     * not required and is null when it was never saved.
     */
    private void initAuthInfo() {
        String accessToken = mSharedPreferences.getString("access_token", null);
        String refreshToken = mSharedPreferences.getString("refresh_token", null);
        long tokenExpiredTime = mSharedPreferences.getLong("expires_in", 0);
        String scope = mSharedPreferences.getString("scope", null);
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && tokenExpiredTime != 0) {
            mAuthInfo.setScope(scope);
            mAuthInfo.setAccessToken(accessToken);
            mAuthInfo.setRefreshToken(refreshToken);
            mAuthInfo.setTokenExpiredTime(tokenExpiredTime);
        }
    }

    /**
     * Sets only the access token in memory; the refresh token, expiry and stored copy are left as
     * they were.
     */
    public void authSuccess(String accessToken) {
        mAuthInfo.setAccessToken(accessToken);
    }

    public long calculateExpiredTime(String expires) {
        // Turns a lifetime in seconds into an absolute epoch time in milliseconds: "3600" at time
        // T gives T + 3,600,000. Empty text gives 0, meaning no expiry, and non-numeric text
        // throws NumberFormatException.
        return TextUtils.isEmpty(expires) ? 0 : System.currentTimeMillis() + (Long.valueOf(expires) * 1000);
    }

    public AbstractLWAuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * 查看当前 app 是否已经获取授权信息
     *
     * @return true 有授权，false 无授权
     */
    public boolean hasAuth() {
        return !TextUtils.isEmpty(mAuthInfo.getAccessToken()) && !TextUtils.isEmpty(mAuthInfo.getRefreshToken()) && mAuthInfo.getTokenExpiredTime() != 0;
    }

    public boolean isDebug() {
        return this.debug;
    }

    /**
     * 查看本地 Token 是否过期
     *
     * @return true 已过期
     */
    public boolean isLocalTokenExpired() {
        // An expiry of 0 counts as not expired, so having no token reports as unexpired; hasAuth
        // is the check for presence.
        return mAuthInfo.getTokenExpiredTime() != 0 && System.currentTimeMillis() > mAuthInfo.getTokenExpiredTime();
    }

    /**
     * 清除授权相关信息
     */
    public void remoteAuth() {
        // Empty strings and a 0 expiry make hasAuth false at once, and the keys written by
        // saveAuthInfo are then removed, with commit writing synchronously.
        mAuthInfo.setAccessToken("");
        mAuthInfo.setRefreshToken("");
        mAuthInfo.setScope("");
        mAuthInfo.setTokenExpiredTime(0);
        mSharedPreferences.edit().remove("client_id")
                .remove("client_secret")
                .remove("access_token")
                .remove("refresh_token")
                .remove("scope")
                .remove("expires_in")
                .commit();
    }

    public void saveAuthInfo(LWAuthInfo authInfo) {
        // Stores the expiry as the absolute time, so initAuthInfo reads it back unchanged after a
        // restart.
        mSharedPreferences.edit().putString("client_id", authInfo.getClientID())
                .putString("client_secret", authInfo.getClientSecret())
                .putString("access_token", authInfo.getAccessToken())
                .putString("refresh_token", authInfo.getRefreshToken())
                .putString("scope", authInfo.getScope())
                .putLong("expires_in", authInfo.getTokenExpiredTime())
                .commit();
    }

    public void setAuthInfo(LWAuthInfo authInfo) {
        this.mAuthInfo = authInfo;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Returns true only when all four fields are present and non-empty; every other path clears
     * memory and storage and returns false.
     */
    public boolean verifyAndSaveAuthInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            remoteAuth();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws JSONException for a missing key, so any absent field leads to
                // the catch below and to clearing.
                String refresh_token = jsonObject.getString("refresh_token");
                String expires_in = jsonObject.getString("expires_in");
                String access_token = jsonObject.getString("access_token");
                String scope = jsonObject.getString("scope");

                if (!TextUtils.isEmpty(refresh_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(scope)) {
                    mAuthInfo.setRefreshToken(refresh_token);
                    mAuthInfo.setAccessToken(access_token);
                    // A non-numeric expires_in throws here and is caught by the generic handler,
                    // which also clears the two tokens already set just above.
                    mAuthInfo.setTokenExpiredTime(calculateExpiredTime(expires_in));
                    mAuthInfo.setScope(scope);
                    // Runs only after all four fields are set, so storage is written with the
                    // complete set in one commit.
                    saveAuthInfo(mAuthInfo);
                    return true;
                } else {
                    remoteAuth();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                remoteAuth();
            } catch (Exception e) {
                e.printStackTrace();
                remoteAuth();
            }
        }
        return false;
    }
}
