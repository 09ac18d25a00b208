/*
 * Sends HTTP requests through one SyncHttpClient and one AsyncHttpClient, both created in the
 * constructor. The async methods wrap the request's parameter map in RequestParams, log it, and
 * pass it with a response handler to a GET or POST on the async client, so results arrive through
 * listener callbacks. sendPostSyncRequest instead blocks on a POST, reads the body as text and
 * parses it with the HttpTag. It returns null on any failure. release drops both clients, after
 * which no request can be sent.
 */
package com.taobao.de.norrirel.http.asynchttp.impl;

import android.text.TextUtils;

import com.taobao.de.norrirel.http.HttpTag;
import com.taobao.de.norrirel.http.asynchttp.AsyncHttpClient;
import com.taobao.de.norrirel.http.asynchttp.RequestParams;
import com.taobao.de.norrirel.http.asynchttp.SyncHttpClient;
import com.taobao.de.norrirel.http.utils.ALog;
import com.taobao.de.norrirel.http.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * http请求类，保留同步请求
 * 
 */
public class HttpHelper {

    private SyncHttpClient mSyncHttpClient;
    private AsyncHttpClient mAsyncHttpClient;

    /**
     * Answers each failed synchronous request with a null body string.
     */
    private class MySyncHttpClient extends SyncHttpClient {
        @Override
        public String onRequestFailed(Throwable e, String responseBody) {
            return null;
        }
    }

    public HttpHelper() {
        mSyncHttpClient = new MySyncHttpClient();
        mAsyncHttpClient = new AsyncHttpClient();
    }


	/**
	 * 异步下载
	 * 
	 * @param request
	 * @param response
	 */
	public void downloadFileAsync(final BaseNetRequest request, 
			final INetProgressReponse response) {

		// Downloads go out as a GET whose handler buffers the whole body in memory and reports
		// progress to the listener.
		DownloadResponseHandler responseHandler = new DownloadResponseHandler(request, response);
		RequestParams params = new RequestParams(request.getParams());
		HttpUtils.dumpHttpRequest(request, params);
		
		mAsyncHttpClient.get(request.getUrl(), params, responseHandler);
	}


	public void sendPostAsyncRequest(final BaseNetRequest request,
			final INetReponse netResponse) {
		
		BinaryResponseHandler responseHandler = new BinaryResponseHandler(
				request, netResponse);
		
		RequestParams params = new RequestParams(request.getParams());
		
		HttpUtils.dumpHttpRequest(request, params);
		
		mAsyncHttpClient.post(request.getUrl(), params, responseHandler);
	}
	
	
	
	public void sendGetAsyncRequest(final BaseNetRequest request, final INetReponse netResponse) {
		
		BinaryResponseHandler responseHandler = new BinaryResponseHandler(request, netResponse);
		
		RequestParams params = new RequestParams(request.getParams());
		
		HttpUtils.dumpHttpRequest(request, params);
		
		mAsyncHttpClient.get(request.getUrl(), params, responseHandler);
	}
	


    public Object sendPostSyncRequest(HttpTag tag, String url, Map<String, String> params) {
    	
    	Object response = null;
    	
		HttpUtils.dumpHttpRequest(url, params);

        BaseNetRequest request = new BaseNetRequest();
        request.setTag(tag);

        String result = null;

        InputStream is = null;
        try {
            is = mSyncHttpClient.doPost(url, params, null);
            result = getContentFromIs(is);
            
            HttpUtils.dumpJSONString(tag, result);
            
            // An empty or null body skips parsing and the method returns null; a parse exception
            // is logged and also yields null.
            if (!TextUtils.isEmpty(result)) {
            	try {
            		response = tag.parseJson(result);
            	} catch(Exception e) {
            		ALog.e(e.toString());
            	}
            }
            return response;
        } catch (Exception e) {
            ALog.v(e.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                ALog.v(e.toString());
            }
        }


        return response; 
    }

    /**
     * After this, the async methods throw NullPointerException, while sendPostSyncRequest catches
     * it and returns null.
     */
    public void release() {
        mSyncHttpClient = null;
        mAsyncHttpClient = null;
    }

    /**
     * Reads the stream to its end in 256-byte chunks and decodes it with the platform default
     * charset. A null stream yields an empty string, and an IOException yields null. The stream is
     * closed here as well as by the caller.
     */
    private String getContentFromIs(InputStream is) {

        byte[] bt = new byte[256];

        int count = 0;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {

            if (is != null){

                while ((count = is.read(bt)) != -1) {

                    bos.write(bt, 0, count);
                }
            }

            return new String(bos.toByteArray());

        } catch (IOException e) {

            ALog.v(e.toString());

            return null;

        } finally {

            try {

                if (is != null){
                    is.close();
                }

            } catch (IOException e) {

                ALog.v(e.toString());
            }

            try {

                if (bos != null) {
                    bos.close();
                }

            } catch (IOException e) {

                ALog.v(e.toString());
            }
        }
    }
}
