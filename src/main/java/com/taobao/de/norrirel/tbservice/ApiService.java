/*
 * Gateway client shared as one process-wide instance. init stores the client info and gateway URL
 * and starts a cached thread pool; release shuts the pool down and clears both, after which calls
 * fail with BE_NETWORK_ERROR. Each endpoint builds its parameters with params, supplies a Parser
 * for its model, and goes through request. request runs requestSync on the pool, checks the parsed
 * model with checkRspException and posts the outcome through deliver to the main thread. The
 * synchronous calls do network I/O on the caller's thread, so they belong on background threads.
 */
package com.taobao.de.norrirel.tbservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selrovel.opensdk.utils.GMStringUtil;
import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.auth.AuthTokenCreateRsp;
import com.taobao.de.norrirel.model.BaodianAppClientInfo;
import com.taobao.de.norrirel.model.BaodianRspBase;
import com.taobao.de.norrirel.model.SubcribeApipayBean;
import com.taobao.de.norrirel.model.TbAuthTokenResponseModel;
import com.taobao.de.norrirel.model.TbkRspModel;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.InitCallback;
import com.taobao.de.norrirel.service.TbkUrlCallback;
import com.taobao.de.norrirel.utils.Constants.ErrorCode;
import com.taobao.de.norrirel.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 淘宝开放平台（TOP）网关客户端。请求在后台线程签名后 POST 到网关，应答解析为 BaodianRspBase 模型，
 * 经 checkRspException 检查后在主线程回调。
 */
public class ApiService {

    /**
     * 网关地址的设置项，设置后替换 init 传入的地址
     */
    public static final String TOP_URL_PROPERTY = "baodian.top.url";

    /**
     * 应答回调，总在主线程执行
     */
    public interface ApiCallback<T extends BaodianRspBase> {
        /**
         * The model passed to onSuccess has already passed checkRspException.
         */
        void onSuccess(T response);

        /**
         * 应答为空、会话过期（BaodianAuthExpairException）、网关错误、应答不可用或网络错误
         */
        void onError(BaodianException e);
    }

    /**
     * 把整个应答 JSON 解析成模型
     */
    public interface Parser<T extends BaodianRspBase> {
        /**
         * parse receives the whole response JSON exactly as requestSync returned it, including the
         * outer wrapper.
         */
        T parse(JSONObject json);
    }

    /**
     * Created lazily under the class lock in getInstance and never reset, so release empties the
     * instance's state but keeps the object.
     */
    private static ApiService instance;

    /**
     * Bound to the main looper at construction, so deliver posts to the UI thread whichever thread
     * ran the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this. It is null before init and after release, which is how request tells that
     * the service is not ready.
     */
    private ExecutorService executor;
    private BaodianAppClientInfo clientInfo;
    private String topUrl;

    private ApiService() {
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * May be called again to replace the client info and URL. A live pool is reused; a new one is
     * made only when none exists or the old one was shut down. The callback runs on the caller's
     * thread before init returns.
     */
    public synchronized void init(BaodianAppClientInfo clientInfo, String topUrl, InitCallback callback) {
        this.clientInfo = clientInfo;
        // If the baodian.top.url system property is set its value wins, and the passed topUrl is
        // only the default.
        this.topUrl = System.getProperty(TOP_URL_PROPERTY, topUrl);
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        if (callback != null) {
            callback.run();
        }
    }

    public synchronized void release() {
        if (executor != null) {
            // Tasks already queued keep running after shutdown. Those that reach requestSync after
            // the fields below are cleared fail with BE_NETWORK_ERROR.
            executor.shutdown();
            executor = null;
        }
        clientInfo = null;
        topUrl = null;
    }

    /**
     * 分销（淘宝客）链接：taobao.de.game.tbk.url.get，应答为 TbkRspModel
     */
    public void getTbkUrl(String pid, String numIid, String itemUrl, boolean shortenUrls, String appChannel,
                          TbkUrlCallback callback) {
        // Null values, such as a missing itemUrl, are dropped later in requestSync, so optional
        // fields can be passed as null. shortenUrls is sent as "true" or "false".
        request("taobao.de.game.tbk.url.get", params("pid", pid, "num_iid", numIid, "item_url", itemUrl,
                "shorten_urls", String.valueOf(shortenUrls), "app_channel", appChannel),
                new Parser<TbkRspModel>() {
                    @Override
                    public TbkRspModel parse(JSONObject json) {
                        return new TbkRspModel(json);
                    }
                }, callback);
    }

    /**
     * 消费信息：当前用户的宝点余额等，即 queryUserBalance 的应答
     */
    public void getConsumeInfo(ConsumeInfoRequestCallback callback) {
        // Same call and model as queryUserBalance, under another name.
        queryUserBalance(callback);
    }

    /**
     * 关注支付宝服务窗：taobao.baodian.publicaccount.subscribe，应答为 SubcribeApipayBean；callback 可以为空
     */
    public void followAlipay(ApiCallback<SubcribeApipayBean> callback) {
        // Sends no business parameters; the user is identified only by the session that
        // requestSync adds.
        request("taobao.baodian.publicaccount.subscribe", params(),
                new Parser<SubcribeApipayBean>() {
                    @Override
                    public SubcribeApipayBean parse(JSONObject json) {
                        return new SubcribeApipayBean(json);
                    }
                }, callback);
    }

    /**
     * 按类型（Balance、Loan、SnSCoin、Tmall）支付消费 token：taobao.baodian.consume.pay，应答为 CreditResult
     */
    public void payWithType(String token, String payType, String clientId, PayTypeCallback callback) {
        // payType is sent exactly as given. The reply is parsed as CreditResult and checked before
        // PayTypeCallback receives it.
        request("taobao.baodian.consume.pay", params("token", token, "pay_type", payType, "client_id", clientId),
                new Parser<CreditResult>() {
                    @Override
                    public CreditResult parse(JSONObject json) {
                        return new CreditResult(json);
                    }
                }, callback);
    }

    /**
     * 为消费 token 创建支付宝订单（金额以分计）：taobao.baodian.alipay.order.create，应答带交给支付宝的订单串
     */
    public void payAlipay(int amountInCents, String tokenInfo, String clientId, AlipayPayCallback callback) {
        // The amount travels as decimal text in cents, e.g. 1250 for 12.50. The order string in
        // the reply is what AlipayPayCallback hands to the pay intent.
        request("taobao.baodian.alipay.order.create", params("amount", String.valueOf(amountInCents),
                "token", tokenInfo, "client_id", clientId),
                new Parser<AlipayPayCallback.AlipayOrder>() {
                    @Override
                    public AlipayPayCallback.AlipayOrder parse(JSONObject json) {
                        return new AlipayPayCallback.AlipayOrder(json);
                    }
                }, callback);
    }

    /**
     * 当前用户与宝点余额（taobao.baodian.user.get）
     */
    public void queryUserBalance(ApiCallback<PayDialogFragment> callback) {
        // The method name comes from PayDialogFragment.METHOD, so this call and that model must
        // stay in step.
        request(PayDialogFragment.METHOD, params(), new Parser<PayDialogFragment>() {
            @Override
            public PayDialogFragment parse(JSONObject json) {
                return new PayDialogFragment(json);
            }
        }, callback);
    }

    /**
     * 同步查询当前用户（后台线程，静默登录用）；会话失效抛 BaodianAuthExpairException
     */
    public PayDialogFragment queryUserBalanceSync() throws BaodianException {
        // Unlike request, errors are thrown to the caller instead of delivered, and the network
        // call runs on the calling thread.
        PayDialogFragment rsp = new PayDialogFragment(requestSync(PayDialogFragment.METHOD, params()));
        BaodianRspBase.checkRspException(rsp);
        return rsp;
    }

    /**
     * 授权码换 token（taobao.top.auth.token.create，后台线程）
     */
    public TbAuthTokenResponseModel createAuthToken(String code)
            throws BaodianException {
        AuthTokenCreateRsp rsp = new AuthTokenCreateRsp(
                requestSync(AuthTokenCreateRsp.METHOD, params("code", code)));
        // Checking before building the token model means a failed exchange throws instead of
        // yielding a model built from a null token result.
        BaodianRspBase.checkRspException(rsp);
        return new TbAuthTokenResponseModel(rsp.getTokenResult());
    }

    /**
     * 创建充值订单（amount 宝点），应答为订单号和支付宝订单串
     */
    public void createChargeOrder(long amount, ApiCallback<ChargeOrderInfo> callback) {
        request("taobao.baodian.charge.order.create", params("amount", String.valueOf(amount)),
                new Parser<ChargeOrderInfo>() {
                    @Override
                    public ChargeOrderInfo parse(JSONObject json) {
                        // Both order calls share ChargeOrderInfo but pass the response title to
                        // unwrap, because create and get answer under different wrapper names.
                        return new ChargeOrderInfo(json, "baodian_charge_order_create_response");
                    }
                }, callback);
    }

    /**
     * 查询充值订单状态（PAID 已到账，WAIT_PAY 等待中，CLOSED 失败）
     */
    public void getChargeOrder(String orderId, ApiCallback<ChargeOrderInfo> callback) {
        request("taobao.baodian.charge.order.get", params("order_id", orderId),
                new Parser<ChargeOrderInfo>() {
                    @Override
                    public ChargeOrderInfo parse(JSONObject json) {
                        return new ChargeOrderInfo(json, "baodian_charge_order_get_response");
                    }
                }, callback);
    }

    /**
     * 异步调用：后台线程请求并解析，检查后在主线程回调。callback 可以为空。
     */
    public <T extends BaodianRspBase> void request(final String method, final Map<String, String> params,
                                                   final Parser<T> parser, final ApiCallback<T> callback) {
        // The executor is read under the lock and used outside it, so the lock is never held while
        // a task is submitted.
        ExecutorService current;
        synchronized (this) {
            current = executor;
        }
        // When the service is not initialised or has been released, the error still goes through
        // deliver. Callers therefore always get their answer posted to the main thread, never
        // inside this call.
        if (current == null) {
            deliver(callback, null, new BaodianException(ErrorCode.BE_NETWORK_ERROR.getErrCode(),
                    ErrorCode.BE_NETWORK_ERROR.toString()));
            return;
        }
        current.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // requestSync, parse and checkRspException all run on the pool thread, and any
                    // BaodianException from them becomes onError.
                    T rsp = parser.parse(requestSync(method, params));
                    BaodianRspBase.checkRspException(rsp);
                    deliver(callback, rsp, null);
                } catch (BaodianException e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    private <T extends BaodianRspBase> void deliver(final ApiCallback<T> callback, final T rsp,
                                                    final BaodianException error) {
        // With a null callback the request still runs, but nothing is posted.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callers pass exactly one of rsp and error, and error is checked first.
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(rsp);
                }
            }
        });
    }

    /**
     * 同步调用，返回整个应答 JSON。带上当前淘宝会话（有的话）。网络或格式错误抛 BaodianException。
     */
    public JSONObject requestSync(String method, Map<String, String> params) throws BaodianException {
        String url;
        BaodianAppClientInfo info;
        // Both fields are read in one locked block, so a concurrent init or release cannot pair a
        // URL from one configuration with client info from another.
        synchronized (this) {
            url = topUrl;
            info = clientInfo;
        }
        if (url == null || info == null) {
            throw new BaodianException(ErrorCode.BE_NETWORK_ERROR.getErrCode(), ErrorCode.BE_NETWORK_ERROR.toString());
        }
        // TreeMap keeps the keys sorted, and sign depends on that order. Null values are dropped,
        // so they are neither signed nor posted.
        Map<String, String> all = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        // The common fields go in after the caller's, so a caller key with the same name, such as
        // "method", is overwritten.
        all.put("method", method);
        all.put("app_key", info.getAppkey());
        // The timestamp comes from the device clock, formatted in the default time zone.
        all.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        all.put("format", "json");
        all.put("v", "2.0");
        all.put("sign_method", "md5");
        // The session token is looked up on every call. A caller-supplied "session" parameter
        // takes priority, and an empty token adds nothing.
        String session = AuthManager.getInstance().getSession()
                .getAuthToken(BaodianService.getService().getAppContext());
        if (!all.containsKey("session") && !TextUtils.isEmpty(session)) {
            all.put("session", session);
        }
        // The sign must be computed last, over every other field including session, and is not
        // itself part of the signed string.
        all.put("sign", sign(all, info.getAppSecret()));
        try {
            String body = post(url, all);
            LogUtils.debug(method + " -> " + body);
            // Bodies of any HTTP status are parsed, error bodies included, so gateway errors reach
            // checkRspException as JSON. Text that is not JSON becomes BE_RSP_ERR_RSP_IS_INVALID.
            return new JSONObject(body);
        } catch (IOException e) {
            // For network failures the message is the exception text rather than the enum name.
            throw new BaodianException(ErrorCode.BE_NETWORK_ERROR.getErrCode(), e.toString());
        } catch (JSONException e) {
            throw new BaodianException(ErrorCode.BE_RSP_ERR_RSP_IS_INVALID.getErrCode(),
                    ErrorCode.BE_RSP_ERR_RSP_IS_INVALID.toString());
        }
    }

    /**
     * TOP 的 md5 签名：secret + 按键排序的 key value 串 + secret，大写十六进制
     */
    static String sign(Map<String, String> sortedParams, String secret) {
        // Example: params {a=1, b=2} with secret S give "Sa1b2S", and its GMStringUtil.MD5 digest
        // is upper-cased. A null secret counts as empty.
        StringBuilder sb = new StringBuilder(secret == null ? "" : secret);
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(secret == null ? "" : secret);
        return GMStringUtil.MD5(sb.toString()).toUpperCase(Locale.US);
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The body follows the sorted map order. Example: {a=x y, b=1} becomes "a=x+y&b=1",
            // since URLEncoder encodes a space as plus.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 seconds to connect and 15 seconds for each read.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // For status 400 or above the error stream is read, so the gateway's error body is still
        // returned. getErrorStream can return null, which the loop guard below handles.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, so the loop stops on any value that is not
        // positive.
        while (in != null && (n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        conn.disconnect();
        // The body is decoded as UTF-8 whatever the response headers say.
        return buf.toString("UTF-8");
    }

    /**
     * Arguments alternate key and value, and an odd trailing key is ignored, e.g. ("a","1","b")
     * gives {a=1}. Order is irrelevant here because requestSync re-sorts the keys.
     */
    public static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
