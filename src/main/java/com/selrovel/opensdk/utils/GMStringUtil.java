/*
 * Builds MD5 request signatures for the auth API and attaches them to GET URLs or POST parameter
 * maps. appSign joins the client id, the MD5 of the client secret, the access token, the URL path,
 * the fixed version "1.1", a millisecond timestamp and the sorted parameter values, then hashes
 * the result. The builders read the credentials from the LWAuthManager singleton and add sign,
 * client_id, v and t. Each builder uses a single currentTime both for signing and for t, so the t
 * sent always matches the signed timestamp.
 */
package com.selrovel.opensdk.utils;

import com.selrovel.opensdk.auth.AbstractLWAuthInfo;
import com.selrovel.opensdk.auth.LWAuthManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMStringUtil {
	
	/**
	 * Returns 32 lowercase hex characters, two per digest byte with the high nibble first. It
	 * returns null if MD5 is unavailable and throws NullPointerException when src is null.
	 */
	public static final String MD5(String src){
		String value = null;
	    byte[] btInput = null;
		try {
			btInput = src.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	  // 用来将字节转换成 16 进制表示的字符
	  char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f'};
	  try {
		  // 获得 MD5 摘要算法的 MessageDigest 对象
		  MessageDigest mdInst = MessageDigest.getInstance("MD5");
		  // 使用指定的字节更新摘要
		  mdInst.update(btInput);
		  // 获得摘要
		  byte[] md = mdInst.digest();
		  // 把摘要转换成十六进制的字符串形式
		  int j = md.length;
		  char str[] = new char[j*2];
		  int k = 0;
		  for (int i = 0; i < 16; i++) {
			  byte byte0 = md[i];
			  // >>> first widens the byte to an int with sign extension, so the & 0xf mask is what
			  // isolates the high nibble. For example, byte -93 (0xA3) becomes 0xFFFFFFFA, masked
			  // to 10, which gives 'a'.
			  str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			  str[k++] = hexDigits[byte0 & 0xf];
		  }
		  value = new String(str);
	  } catch (NoSuchAlgorithmException e) {
		  e.printStackTrace();
	  }
	  return value;
	}
	
	/**
	 * Builds key&md5(secret)&token&path&1.1&time and then appends the sorted values with no extra
	 * separator, because signParams starts each value with "&". For example, values {x, y} give
	 * "...&time&x&y" before hashing.
	 */
	public static String appSign(String appKey, String appSecret, String accessToken, String callUrl, long currentTime, Map<String, String> uploadParams){
		String urlPath = parseUrl(callUrl);
		StringBuilder waitMd5Sign = new StringBuilder();
		waitMd5Sign.append(appKey);
		waitMd5Sign.append("&");
		waitMd5Sign.append(MD5(appSecret));
		waitMd5Sign.append("&");
		waitMd5Sign.append(accessToken);
		waitMd5Sign.append("&");
		waitMd5Sign.append(urlPath);
		waitMd5Sign.append("&");
		waitMd5Sign.append("1.1");
		waitMd5Sign.append("&");
		waitMd5Sign.append(currentTime);
		// 加入请求参数
		waitMd5Sign.append(uploadParams == null ? "" : signParams(uploadParams));
		return MD5(waitMd5Sign.toString());
	}
	
	/**
	 * Fills and returns the caller's map itself, or a new one if null. The signature is computed
	 * before sign, client_id, v and t are added, so those four are not part of the signed values.
	 */
	public static Map<String, String> buildAuthPostParams(String url, Map<String, String> params){
		if(params == null){
			params = new HashMap<String, String>();
		}
		LWAuthManager authManager = LWAuthManager.getInstance();
		
		AbstractLWAuthInfo authInfo = authManager.getAuthInfo();
		long currentTime = System.currentTimeMillis();
		String sign = appSign(
				authInfo.getClientID(), 
				authInfo.getClientSecret(), 
				authInfo.getAccessToken(), 
				url, 
				currentTime, 
				params);
		params.put("sign", sign);
		params.put("client_id", authManager.getAuthInfo().getClientID());
		params.put("v", "1.1");
		params.put("t", String.valueOf(currentTime));
		return params;
	}
	
	/**
	 * url must not carry its own query string, because the system parameters begin with "?".
	 * Values are URL-encoded but keys are appended as they are. Null values are skipped here, just
	 * as they are left out of the signature.
	 */
	public static String buildGetUrl(String url, Map<String, String> params){
		StringBuffer buffer = new StringBuffer();
		buffer.append(url);
		buffer.append(buildSystemParamsUrl(url, params));
		
		if(params != null && params.size() > 0){
			String param;
			for(Map.Entry<String,String> entry : params.entrySet()){
				if (entry.getValue() == null) {
					continue;
				}
				try {
					param = URLEncoder.encode(entry.getValue(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					param = null;
					e.printStackTrace();
				}
				buffer.append("&")
					.append(entry.getKey())
					.append("=")
					.append(param);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Returns only the "?sign=…&client_id=…&v=1.1&t=…" part. params is used for signing and is not
	 * appended.
	 */
	public static String buildSystemParamsUrl(String url, Map<String, String> params){
		StringBuffer buffer = new StringBuffer();
		LWAuthManager authManager = LWAuthManager.getInstance();
		
		AbstractLWAuthInfo authInfo = authManager.getAuthInfo();
		long currentTime = System.currentTimeMillis();
		String sign = appSign(
				authInfo.getClientID(), 
				authInfo.getClientSecret(), 
				authInfo.getAccessToken(), 
				url, 
				currentTime, 
				params);
		buffer.append("?")
			.append("sign").append("=").append(sign)
			.append("&")
			.append("client_id").append("=").append(authManager.getAuthInfo().getClientID())
			.append("&")
			.append("v").append("=").append("1.1")
			.append("&")
			.append("t").append("=").append(String.valueOf(currentTime));
		return buffer.toString();
	}
	
	public static String parseUrl(String url) {
		int begin = url.indexOf("://") + "://".length();
		int index = url.indexOf("/", begin);
		return index < 0 ? "/" : url.substring(index, url.length());
	}
	
	/**
	 * Only the values are signed, sorted in String order, and keys play no part. For example,
	 * {b=2, a=10} yields "&10&2", since "10" sorts before "2". It returns "" when no non-null
	 * value remains.
	 */
	public static String signParams(Map<String, String> uploadParams) {
		if (uploadParams == null || uploadParams.size() == 0) {
			return "";
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : uploadParams.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			} else {
				paramsMap.put(entry.getKey(), entry.getValue());
			}
		}
		if(paramsMap != null && paramsMap.size() > 0){
			List<String> list = new ArrayList<String>(paramsMap.values());
			Collections.sort(list);
			StringBuffer bf = new StringBuffer();
			for(String str : list){
				bf.append("&").append(str);
			}
			return bf.toString();
		}
		return "";
	}
}
