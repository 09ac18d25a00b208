/*
 * Listener for business requests, told either a result object or a TopErrorRsp, besides the
 * inherited callbacks.
 */
package com.taobao.de.norrirel.http.asynchttp.impl;

import com.taobao.de.norrirel.http.model.TopErrorRsp;

public interface INetReponse extends IHttpReponse{
	public void onBusinessOK(BaseNetRequest request, Object object);
	public void onBusinessError(BaseNetRequest request, TopErrorRsp errorRsp);

}
