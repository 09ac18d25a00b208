/*
 * Receives an asynchronous exchange's outcome: the result map, or an error message with its code.
 */
package com.selrovel.account.bridge.callback;

import java.util.Map;

public interface LWAccountBridgeCallback {
	public void onSuccess(Map<String, Object> value);

	public void onServiceException(String message, String error_code);

	public void onNetworkException(String message, String error_code);
}
