/*
 * Sends authenticated HTTP GET, form POST and multipart image-upload requests, and wraps each
 * response's status code and UTF-8 body in a ResponseResult. The constructor builds one pooled
 * client, which every call on the instance then shares. Each public method starts a private
 * overload at retry count 0. Every request carries a bearer token and a device User-Agent, both
 * read from the LWAuthManager singleton, which must already hold auth info and a context. A
 * connect timeout, socket timeout or refused connection triggers one retry, and a second failure
 * yields null instead of a result.
 */
package com.selrovel.opensdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.selrovel.opensdk.auth.AbstractLWAuthInfo;
import com.selrovel.opensdk.auth.LWAuthManager;
import com.selrovel.opensdk.model.ResponseResult;
import com.selrovel.opensdk.utils.GMStringUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP client
 */
public class HttpClientUtil {

    ////////////////////////////////////////////////////////////////////////////
    // private field
    ////////////////////////////////////////////////////////////////////////////

    private HttpClient client;

    /**
     * Counts the first try, so a value of 2 allows one retry per public call.
     */
    private final int MAX_ATTEMPTS = 2;

	private static final int REQUEST_TIMEOUT = 60 * 1000;
	private static final int SO_TIMEOUT = 60 * 1000;

    ////////////////////////////////////////////////////////////////////////////
    // constructor
    ////////////////////////////////////////////////////////////////////////////

    public HttpClientUtil() {
        // One client per instance; its thread-safe connection manager lets concurrent calls on the
        // same instance share the pool.
        this.client = getNewHttpClient();
    }

    ////////////////////////////////////////////////////////////////////////////
    // private method
    ////////////////////////////////////////////////////////////////////////////

    /**
     * build HTTP header
     *
     * @return Header[]
     */
    private Header[] buildHTTPHeader() {
        // The token is read on every call, so a token refreshed between attempts is used by the
        // retry.
        LWAuthManager selrovelAuthManager = LWAuthManager.getInstance();
        List<Header> headerList = new ArrayList<Header>();
        headerList.add(new BasicHeader("Authorization",
                String.format("Bearer %1$s", selrovelAuthManager.getAuthInfo().getAccessToken())));
        headerList.add(new BasicHeader("User-Agent", buildUserAgent()));

        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Produces text such as "android 2.3 (Pixel 7;14;en_US;<uuid>)"; a null version or uuid
     * appears as the word null through string concatenation.
     */
    private String buildUserAgent() {
        // userAgent:android appVersion (deviceName;systemVersion;locale;deviceId)
        LWAuthManager selrovelAuthManager = LWAuthManager.getInstance();

        StringBuilder userAgent = new StringBuilder();
        userAgent.append("android " + getVersion(selrovelAuthManager.mContext) + " (");
        userAgent.append(Build.MODEL + ";");// deviceName
        userAgent.append(Build.VERSION.RELEASE + ";");// systemVersion
        userAgent.append(Locale.getDefault().toString() + ";");// locale
        userAgent.append(getUUID());// deviceId
        userAgent.append(")");
        return userAgent.toString();
    }

    /**
     * Derives a stable device id, so repeated calls on one device give the same UUID; any failure,
     * such as a missing telephony permission, is swallowed and yields null.
     */
    private String getUUID() {
        String uuid = null;
        try {
            final TelephonyManager tm = (TelephonyManager) (LWAuthManager.getInstance().mContext
                    .getSystemService(Context.TELEPHONY_SERVICE));

            final String tmDevice, tmSerial, androidId;
            // Prefixing "" turns a null identifier into the text "null", so the hashCode calls
            // below cannot throw on null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = ""
                    + android.provider.Settings.Secure
                    .getString(LWAuthManager.getInstance().mContext.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);

            // The high 64 bits come from the Android id's hash, and the low 64 hold the device
            // hash in the top half and the SIM hash in the bottom. The mask stops sign extension:
            // a SIM hash of -1 would widen to all ones and wipe the device bits, but masked it
            // becomes 0x00000000ffffffff.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                    | (tmSerial.hashCode() & 0xffffffffL));
            uuid = deviceUuid.toString();
        } catch (Exception e) {
        }
        return uuid;
    }

    private ResponseResult retrySendGet(String url, Map<String, String> getParams, int retryCount,
            Exception ex) throws IOException {
        // MAX_ATTEMPTS of 2 with public calls starting at 0 means one retry: the first
        // timeout gives 1, which retries; a second gives 2, which returns null.
        if (++retryCount < MAX_ATTEMPTS) {
            return sendGet(url, getParams, retryCount);
        } else {
            return null;
        }
    }

    /**
     * Follows the same one-retry count as retrySendGet.
     */
    private ResponseResult retrySendPost(String url, Map<String, String> postParams, int retryCount,
            Exception ex) throws IOException {
        if (++retryCount < MAX_ATTEMPTS) {
            return sendPost(url, postParams, retryCount);
        } else {
            return null;
        }
    }

    /**
     * Unlike the other two retry helpers, this one takes no exception argument; the count rule is
     * the same.
     */
    private ResponseResult retryUploadImage(String url, byte[] imageBytes, String name,
            int retryCount) throws IOException {
        if (++retryCount < MAX_ATTEMPTS) {
            return uploadImage(url, imageBytes, name, retryCount);
        }

        return null;
    }

    /**
     * Returns the app's versionName, or null when the context is null or the package lookup fails.
     */
    private String getVersion(Context ctx) {
        String version = null;
        if (ctx != null) {
            try {
                PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                version = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private ResponseResult sendGet(String url, Map<String, String> getParams, int retryCount) throws IOException {
        // Query parameters are merged into the URL by GMStringUtil before the request is built.
        String getUrl = GMStringUtil.buildGetUrl(url, getParams);
        HttpGet get = new HttpGet(getUrl);
        HttpResponse response;
        String responseStr;
        try {
            // set headers
            get.setHeaders(buildHTTPHeader());
            // response
            response = client.execute(get);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // Only these three exception types are retried; any other IOException from execute
            // propagates to the caller.
            return retrySendGet(url, getParams, retryCount, e);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return retrySendGet(url, getParams, retryCount, e);
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            return retrySendGet(url, getParams, retryCount, e);
        }
        // get response code
        int status = response.getStatusLine().getStatusCode();
        // get response content
        responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");
        ResponseResult responseResult = new ResponseResult();
        responseResult.setCode(String.valueOf(status));
        responseResult.setValue(responseStr);
        return responseResult;
    }

    private ResponseResult sendPost(String url, Map<String, String> postParams, int retryCount) throws IOException {
        // The caller's map is passed through buildAuthPostParams first, and that returned map is
        // what is sent and what a retry receives.
        Map<String, String> params = GMStringUtil.buildAuthPostParams(url, postParams);
        HttpPost post = new HttpPost(url);
        // A null or empty parameter map sends the POST with no body at all.
        if (params != null && params.size() > 0) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                pairs.add(new BasicNameValuePair(key, params.get(key)));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);
        }
        post.setHeaders(buildHTTPHeader());

        // response
        HttpResponse response;
        try {
            response = client.execute(post);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            return retrySendPost(url, params, retryCount, e);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return retrySendPost(url, params, retryCount, e);
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            return retrySendPost(url, params, retryCount, e);
        }
        int status = response.getStatusLine().getStatusCode();
        String responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");
        ResponseResult responseResult = new ResponseResult();
        responseResult.setCode(String.valueOf(status));
        responseResult.setValue(responseStr);
        return responseResult;
    }

    private ResponseResult uploadImage(String url, byte[] imageBytes, String name, int retryCount) throws IOException {
        HttpPost post = new HttpPost(url);
        // This body is replaced by the multipart entity set further down, so only the multipart
        // body is sent.
        post.setEntity(new ByteArrayEntity(imageBytes));

        post.setHeaders(buildHTTPHeader());
        // One timestamp feeds both the signature and the "t" part, so the two always match.
        long timestamp = System.currentTimeMillis();
        LWAuthManager selrovelAuthManager = LWAuthManager.getInstance();
        AbstractLWAuthInfo authInfo = selrovelAuthManager.getAuthInfo();

        // 构建multi-part请求参数体
        MultipartEntity reqEntity = new MultipartEntity();
        // The name becomes the file part's filename, and the content is always labeled image/jpeg
        // whatever the bytes are.
        ByteArrayBody byteArrayBody = new ByteArrayBody(imageBytes, "image/jpeg", name);
        reqEntity.addPart("file", byteArrayBody);
        String sign = GMStringUtil.appSign(authInfo.getClientID(), authInfo.getClientSecret(), authInfo.getAccessToken(),
                url, timestamp, null);
        reqEntity.addPart("sign", new StringBody(sign, Charset.forName("UTF-8")));
        reqEntity.addPart("client_id",
                new StringBody(selrovelAuthManager.getAuthInfo().getClientID(), Charset.forName("UTF-8")));
        // Parts are written in the order they are added: file, sign, client_id, v, t.
        reqEntity.addPart("v", new StringBody("1.1", Charset.forName("UTF-8")));
        reqEntity.addPart("t", new StringBody(String.valueOf(timestamp), Charset.forName("UTF-8")));
        post.setEntity(reqEntity);
        HttpResponse response;
        try {
            response = client.execute(post);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            return retryUploadImage(url, imageBytes, name, retryCount);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return retryUploadImage(url, imageBytes, name, retryCount);
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            return retryUploadImage(url, imageBytes, name, retryCount);
        }
        int status = response.getStatusLine().getStatusCode();
        String responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");
        ResponseResult responseResult = new ResponseResult();
        responseResult.setCode(String.valueOf(status));
        responseResult.setValue(responseStr);
        return responseResult;
    }

    ////////////////////////////////////////////////////////////////////////////
    // public method
    ////////////////////////////////////////////////////////////////////////////

    public HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty, usable key store, which the superclass
            // constructor requires.
            trustStore.load(null, null);

            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            // Both the connect and read limits are 4 seconds, so a slow server soon hits the
            // timeout-retry path.
            HttpConnectionParams.setConnectionTimeout(params, 4000);
            HttpConnectionParams.setSoTimeout(params, 4000);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // On any setup failure this falls back to a client with library default settings,
            // without the 4-second timeouts or the custom TLS factory.
            return new DefaultHttpClient();
        }
    }

    public ResponseResult sendGet(String url, Map<String, String> getParams) throws IOException {
        return sendGet(url, getParams, 0);
    }

    public ResponseResult sendPost(String url, Map<String, String> postParams) throws IOException {
        return sendPost(url, postParams, 0);
    }

    public ResponseResult uploadImage(String url, byte[] imageBytes, String name) throws IOException {
        return uploadImage(url, imageBytes, name, 0);
    }
}
