/*
 * Declares four token exchanges. Each has a blocking form, which returns the reply as a map or
 * throws ServiceException, and a non-blocking form, which reports to a callback instead.
 */
package com.selrovel.account.bridge.service;

import com.selrovel.account.bridge.callback.LWAccountBridgeCallback;
import com.selrovel.account.bridge.exception.ServiceException;

import java.util.Map;

public interface TokenExchangeService {
	/**
	 * 将来往Token交换为支付宝的SessionKey
	 */
	public void getAlipaySessionBuidByLWTokenAsync(String lwToken, String deviceId,
			LWAccountBridgeCallback callback);

	/**
	 * Blocking counterpart of the Alipay exchange above; it takes the same arguments but returns
	 * the result rather than passing it to onSuccess.
	 */
	public Map<String, Object> getAlipaySessionUidByLWTokenSync(String lwToken, String deviceId)
			throws ServiceException;

	/**
	 * 将来往Token交换为mTop session
	 */
	public void getMTopSidByLWTokenAsync(String lwToken, String topAppKey, String topAppName,
			LWAccountBridgeCallback callback);

	public Map<String, Object> getMTopSidByLWTokenSync(String lwToken, String topAppKey,
			String topAppName) throws ServiceException;

	/**
	 * 将来往Token交换为top session
	 */
	public void getTopSessionByLWTokenAsync(String token, String topAppKey,
			LWAccountBridgeCallback callback);

	public Map<String, Object> getTopSessionByLWTokenSync(String token, String topAppKey)
			throws ServiceException;

	/**
	 * 将top sessionKey交换为来往token
	 */
	public void getLWTokenByTopSessionAsync(String sessionKey, String appKey, String appSecret,
			LWAccountBridgeCallback callback);

	public Map<String, Object> getLWTokenByTopSessionSync(String sessionKey, String appKey,
			String appSecret) throws ServiceException;
}
