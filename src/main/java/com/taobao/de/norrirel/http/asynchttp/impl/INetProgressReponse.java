/*
 * Download listener: gets the whole body as one byte array plus running progress counts, besides
 * the error and cancel callbacks.
 */
package com.taobao.de.norrirel.http.asynchttp.impl;

public interface INetProgressReponse extends IHttpReponse{
	/*
	 * 数据接收完毕
	 */
	public void onDataReceived(BaseNetRequest request, byte[] binaries);

	/**
	 * 进度更新时触发
	 * @param currentBytes
	 * @param totalBytes
	 */
	public void onDataProgress(BaseNetRequest request, long currentBytes, long totalBytes);
}
