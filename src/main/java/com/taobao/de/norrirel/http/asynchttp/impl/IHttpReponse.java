/*
 * Callbacks shared by both listener kinds, for a network error and for a cancelled request.
 */
package com.taobao.de.norrirel.http.asynchttp.impl;

public interface IHttpReponse {
	/*
	 * 网络出错
	 */
	public void onHttpRecvError(BaseNetRequest request, Throwable error, String content);
	/**
	 * 请求被取消时触发
	 * @param request
	 */
	public void onHttpRecvCancelled(BaseNetRequest request);

}
