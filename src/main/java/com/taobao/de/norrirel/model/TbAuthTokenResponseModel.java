/*
 * Turns a token response JSON into fields: access and refresh tokens, token type, user id and
 * nickname, and several expiry values. The constructor calls parseBean straight away. parseBean
 * reads every key named by the constants, URL-decodes the nickname and stamps parsedAt. It marks
 * the model available only when both the access token and the user id are non-empty. The setters
 * can later overwrite single values, but none of them changes availability.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

// 此model提供淘宝token的返回包bean类,封装解析token返回的json数据,bean
public class TbAuthTokenResponseModel extends BaseBean {

	/**
	 * JSON keys read by parseBean, one constant for each field.
	 */
	public final static String AUTH_TOKEN_RESPONSE_TAG_W1_EXPIRES_IN = "w1_expires_in";
	public final static String AUTH_TOKEN_RESPONSE_TAG_W2_EXPIRES_IN = "w2_expires_in";
	public final static String AUTH_TOKEN_RESPONSE_TAG_RE_EXPIRES_IN = "re_expires_in";
	public final static String AUTH_TOKEN_RESPONSE_TAG_R1_EXPIRES_IN = "r1_expires_in";
	public final static String AUTH_TOKEN_RESPONSE_TAG_R2_EXPIRES_IN = "r2_expires_in";
	public final static String AUTH_TOKEN_RESPONSE_TAG_TOKEN_TYPE = "token_type";
	public final static String AUTH_TOKEN_RESPONSE_TAG_REFRESH_TOKEN = "refresh_token";
	public final static String AUTH_TOKEN_RESPONSE_TAG_USER_NICK = "taobao_user_nick";
	public final static String AUTH_TOKEN_RESPONSE_TAG_USER_ID = "taobao_user_id";
	public final static String AUTH_TOKEN_RESPONSE_TAG_EXPIRES_IN = "expires_in";
	public final static String AUTH_TOKEN_RESPONSE_TAG_ACCESS_TOKEN = "access_token";
	
	private long w1ExpiresIn;
	private long w2ExpiresIn;
	private long reExpiresIn;
	private long r1ExpiresIn;
	private long r2ExpiresIn;
	private long expiresIn;
	private String taobaoUserId;
	private String taobaoUserNick;
	private String tokenType;
	private String refreshToken;
	private String accessToken;
	private long parsedAt;
	
	/**
	 * json must not be null, because parseBean calls optString on it with no check.
	 */
	public TbAuthTokenResponseModel(JSONObject json)
	{
		parseBean(json);
	}
	
	
	public String getAccess_token() {
		return accessToken;
	}
	public long getExpires_in() {
		return expiresIn;
	}
	public long getR1_expires_in() {
		return r1ExpiresIn;
	}
	public long getR2_expires_in() {
		return r2ExpiresIn;
	}
	public long getRe_expires_in() {
		return reExpiresIn;
	}
	
	public String getRefreshToken() {
		return refreshToken;
	}
	public String getTaobao_user_id() {
		return taobaoUserId;
	}
	public String getTaobao_user_nick() {
		return taobaoUserNick;
	}
	public String getToken_type() {
		return tokenType;
	}
	public long getW1_expires_in() {
		return w1ExpiresIn;
	}
	public long getW2_expires_in() {
		return w2ExpiresIn;
	}
	@Override
	protected void parseBean(JSONObject json) {
		
		// Missing string keys come back from optString as empty strings, not null.
		taobaoUserId = json.optString(AUTH_TOKEN_RESPONSE_TAG_USER_ID);
		taobaoUserNick = json.optString(AUTH_TOKEN_RESPONSE_TAG_USER_NICK);
		if(!TextUtils.isEmpty(taobaoUserNick))
		{
			// The one-argument URLDecoder.decode uses the platform default charset. It turns
			// "a%20b" into "a b" and also turns "+" into a space.
			taobaoUserNick=URLDecoder.decode(taobaoUserNick);
		}
		// Expiry values are read with optInt, so a missing or non-numeric key gives 0, which is
		// then widened to long.
		expiresIn = json.optInt(AUTH_TOKEN_RESPONSE_TAG_EXPIRES_IN);
		tokenType = json.optString(AUTH_TOKEN_RESPONSE_TAG_TOKEN_TYPE);
		refreshToken = json.optString(AUTH_TOKEN_RESPONSE_TAG_REFRESH_TOKEN);
		accessToken = json.optString(AUTH_TOKEN_RESPONSE_TAG_ACCESS_TOKEN);
		w1ExpiresIn = json.optInt(AUTH_TOKEN_RESPONSE_TAG_W1_EXPIRES_IN);
		w2ExpiresIn = json.optInt(AUTH_TOKEN_RESPONSE_TAG_W2_EXPIRES_IN);
		reExpiresIn = json.optInt(AUTH_TOKEN_RESPONSE_TAG_RE_EXPIRES_IN);
		r1ExpiresIn = json.optInt(AUTH_TOKEN_RESPONSE_TAG_R1_EXPIRES_IN);
		r2ExpiresIn = json.optInt(AUTH_TOKEN_RESPONSE_TAG_R2_EXPIRES_IN);
		// Whole seconds since the epoch, minus one. For example, 5,999 ms gives 5 - 1 = 4, so the
		// stamp is never later than the actual parse time.
		parsedAt = System.currentTimeMillis()/1000 - 1;
		// Both values must be non-empty, and the empty-string default from optString counts as
		// missing.
		if(!TextUtils.isEmpty(this.accessToken)&&!TextUtils.isEmpty(this.taobaoUserId))
		{
			setIsAvailable(true);
		}
		
	}
	
	public void setAccess_token(String access_token) {
		this.accessToken = access_token;
	}
	/**
	 * Unlike the other expiry setters this one takes an int, which is widened into the long field.
	 */
	public void setExpires_in(int expires_in) {
		this.expiresIn = expires_in;
	}
	public void setR1_expires_in(long r1_expires_in) {
		this.r1ExpiresIn = r1_expires_in;
	}
	public void setR2_expires_in(long r2_expires_in) {
		this.r2ExpiresIn = r2_expires_in;
	}
	public void setRe_expires_in(long re_expires_in) {
		this.reExpiresIn = re_expires_in;
	}
	public void setRefresh_token(String refresh_token) {
		this.refreshToken = refresh_token;
	}
	public void setTaobao_user_id(String taobao_user_id) {
		this.taobaoUserId = taobao_user_id;
	}
	public void setTaobao_user_nick(String taobao_user_nick) {
		this.taobaoUserNick = taobao_user_nick;
	}
	public void setToken_type(String token_type) {
		this.tokenType = token_type;
	}
	public void setW1_expires_in(long w1_expires_in) {
		this.w1ExpiresIn = w1_expires_in;
	}
	public void setW2_expires_in(long w2_expires_in) {
		this.w2ExpiresIn = w2_expires_in;
	}	
}
