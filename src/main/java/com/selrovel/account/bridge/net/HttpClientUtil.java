/*
 * Wraps one Apache HttpClient to send GET and POST requests. Each reply comes back as a
 * ResponseResult holding the status code as a string and the body decoded as UTF-8. GET parameters
 * go into a query string built by buildGetUrl, and POST parameters into a UTF-8 form-encoded body.
 * The client is built once per instance when the field is initialised, using a thread-safe
 * connection manager, so calls from several threads share one pool. Network failures surface as
 * IOException from execute.
 */
package com.selrovel.account.bridge.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具类，提供了GET 以及POST 请求
 * 
 */
public class HttpClientUtil {

    /**
     * getNewHttpClient never returns null, because any setup failure falls back to a default
     * client.
     */
    private HttpClient mHttpClient = getNewHttpClient();

    /**
     * 通用的HTTP请求，包括一些必须的参数
     */
    private Header[] buildHTTPHeader() {

        List<Header> lstHeader = new ArrayList<Header>();
        // The list is empty, so setHeaders receives an empty array and the request carries no
        // preset headers.
        return lstHeader.toArray(new Header[lstHeader.size()]);
    }

    /**
     * GET请求，构造GET地址
     */
    public String buildGetUrl(String serverBase, Map<String, String> params) {

        StringBuffer url = new StringBuffer();
        if (serverBase != null) {
            url.append(serverBase);
        }

        if (params != null && params.size() > 0) {

            Iterator i = params.entrySet().iterator();
            while (i.hasNext()) {

                Map.Entry<String, String> entry = (Entry<String, String>) i.next();
                if (entry.getValue() == null) {
                    continue;
                }

                String value = null;

                try {
                    value = URLEncoder.encode(entry.getValue(), "UTF-8");

                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }

                // 第一个参数用?连接，其余用&
                url.append(url.indexOf("?") < 0 ? "?" : "&")
                        .append(entry.getKey()).append("=").append(value);
            }
        }

        return url.toString();
    }

    /**
     * 初始化一个HttpClient
     */
    public HttpClient getNewHttpClient() {
        HttpClient httpClient = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store; SSLSocketFactoryEx passes it to its base
            // class and builds its own TLS context from the platform's default trust managers.
            trustStore.load(null, null);

            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            // Browser-compatible verification lets a wildcard certificate match subdomains at any
            // depth.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            // Plain HTTP on port 80 and HTTPS through the custom factory on 443 are the only
            // schemes this registry knows.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            httpClient = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {

            // Any setup failure yields a client with library defaults instead of the custom TLS
            // factory and pool.
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * HTTP GET请求详细实现
     * 
     * @throws IOException
     */
    public ResponseResult sendGet(String url, Map<String, String> params) throws IOException {

        url = buildGetUrl(url, params);

        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeaders(buildHTTPHeader());


        HttpResponse response;

        // 发送GET请求，获取响应
        response = mHttpClient.execute(httpGet);

        // 获取响应码
        int code = response.getStatusLine().getStatusCode();
        // 取出响应字符串
        String value;


        // The body is read fully whatever the status, so error pages reach the caller as the value
        // too; doResult relies on this to report them.
        value = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

        ResponseResult result = new ResponseResult();
        result.setCode(String.valueOf(code));
        result.setValue(value);

        return result;
    }

    /**
     * HTTP POST 请求详细实现
     * 
     * @throws IOException
     */
    public ResponseResult sendPost(String url, Map<String, String> params) throws IOException {

        HttpPost httpPost = new HttpPost(url);

        /**
         * 封装POST请求参数
         */
        if (params != null && params.size() > 0) {

            List<NameValuePair> lstPairs = new ArrayList<NameValuePair>();

            Iterator i = params.entrySet().iterator();
            while (i.hasNext()) {

                Entry<String, String> entry = (Entry<String, String>) i.next();

                String key = entry.getKey();
                String value = entry.getValue();

                lstPairs.add(new BasicNameValuePair(key, value));
            }

            // Entries with null values still become pairs here, unlike buildGetUrl, which drops
            // them.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(lstPairs, HTTP.UTF_8);
            httpPost.setEntity(entity);
        }

        httpPost.setHeaders(buildHTTPHeader());

        // Status and body are read the same way as in sendGet.
        HttpResponse response = mHttpClient.execute(httpPost);

        // 获取响应码
        int code = response.getStatusLine().getStatusCode();
        // 取出响应字符串
        String value;


        value = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

        ResponseResult result = new ResponseResult();
        result.setCode(String.valueOf(code));
        result.setValue(value);

        return result;
    }

}
