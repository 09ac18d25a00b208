/*
 * Connects a native payment layer to the Baodian service. Java forwards login and consume requests
 * to the service and reports each outcome back through two native callbacks, tagged with the
 * handle given to the constructor. initialize must run first: it creates the Handler that receives
 * the service's numeric status messages and sets up the service with the app credentials. That
 * Handler routes login codes into loginAsyncComplete and consume codes into consumeAsyncComplete,
 * which map them to Payment.PurchaseStatus values. The tokens given to login and consume are held
 * in fields and echoed back, so each new request replaces the token of the previous one. Lifecycle
 * events arrive because the constructor registers with Globals; deinitialize undoes that.
 */
package com.cydevan.skynest.payment.alibaba;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydevan.fusion.Globals;
import com.cydevan.fusion.IActivityListener;
import com.cydevan.skynest.payment.Payment;
import com.taobao.de.norrirel.model.BaodianAppClientInfo;
import com.taobao.de.norrirel.model.BaodianUserInfo;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.BaodianServiceCallback$ReceiveUserInfoListener;

public class AlibabaPaymentProvider implements IActivityListener {

    private static final String TAG  = "ALIBABA";
    /**
     * A compile-time constant, so when it is false every call to log() does nothing.
     */
    private static final boolean ENABLE_LOGGING = true;
    /**
     * Value from the native side, passed back unchanged as the first argument of onLoginComplete
     * and onConsumeComplete.
     */
    long nativeHandle;
    String sdkVersion;
    /**
     * Set by login and echoed in every onLoginComplete call; a second login before the first
     * result arrives replaces it.
     */
    String loginToken;
    /**
     * Holds the item token, not the hex token, because only the item token is reported back in
     * onConsumeComplete.
     */
    private String consumeToken;
    Handler handler;

    public AlibabaPaymentProvider(long nativeHandle) {
        log("AlibabaPaymentProvider: Java ctor");
        this.nativeHandle = nativeHandle;
        // From here until deinitialize unregisters it, this object receives the activity's
        // lifecycle calls, including onPause and onResume, which call into the service.
        Globals.registerActivityListener(this);
    }

    static void log(String logMessage) {
        if (ENABLE_LOGGING) {
            Log.d(TAG, logMessage);
        }
    }

    public void initialize(String appId, String secretId) {
        log("AlibabaPaymentProvider: initialize() with key: " + appId);

        // Creating the Handler inside runOnUiThread binds its no-argument constructor to the main
        // thread's Looper, so status messages are handled on the UI thread.
        Globals.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        // message.what carries the service's status code. Login codes are
                        // forwarded to loginAsyncComplete and consume codes to
                        // consumeAsyncComplete, while 3001 and 2011 are only logged and never
                        // reach native code.
                        switch (message.what) {
                            case 1005:
                                log("AlibabaPaymentProvider: LOGIN_ERR_USERI_INTTERUPT");
                                loginAsyncComplete(message.what);
                                break;

                            case 1001:
                                log("AlibabaPaymentProvider: LOGIN_SUCCESS");
                                loginAsyncComplete(message.what);
                                break;

                            case 1003:
                                log("AlibabaPaymentProvider: LOGIN_ERR_CODE_NEED_AUTH");
                                loginAsyncComplete(message.what);
                                break;

                            case 1006:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_AUTH_EXPIRED");
                                loginAsyncComplete(message.what);
                                break;

                            case 3001:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_THIS_TB_ACCOUNT_HAVE_NO_LW_ACCOUNT");
                                break;

                                // 消费异步通知
                            case 2001:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_CONSUME_RESULT_SUCCESSFUL");
                                consumeAsyncComplete(message.what);
                                break;

                            case 2002:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_CONSUME_RESULT_FAIL");
                                consumeAsyncComplete(message.what);
                               break;

                            case 2004:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_CONSUME_RESULT_USER_BACK_OPERATION");
                                consumeAsyncComplete(message.what);
                                break;

                                // 冲点异步通知
                            case 2011:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_CHARGE_RESULT_USER_BACK_OPERATION");
                                break;

                            case 2003:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_CONSUME_RESULT_NEED_LATER_CONFIRM");
                                consumeAsyncComplete(message.what);
                                break;

                            case 2005:
                                log("AlibabaPaymentProvider: BAODIAN_SERVICE_CONSUME_RESULT_TOO_MANY_UNCONFIRMED_ORDERS");
                                consumeAsyncComplete(message.what);
                                break;

                            // Unrecognised codes produce no native callback, so a request answered
                            // this way is never reported.
                            default:
                                log("AlibabaPaymentProvider: Unknown message: " + message.what);
                                break;
                        }
                    }
                };
            }
        });

        // The package name comes from the current activity, so Globals must already hold an
        // activity when initialize runs.
        BaodianAppClientInfo clientInfo = new BaodianAppClientInfo(
            appId,secretId,Globals.getActivity().getPackageName());
        log("AlibabaPaymentProvider: ClientInfo received " + clientInfo);

        // Registers the Handler as the receiver of all status messages, together with a callback
        // URI.
        BaodianService.getService().initService(Globals.getActivity(), clientInfo, handler, "gamecenter://oauth.m.taobao.com/callback?");
        log("AlibabaPaymentProvider: Service initialized");

        // Cached once here and passed in every later onLoginComplete call.
        sdkVersion = BaodianService.getService().getSDKVersionCode();
        log("AlibabaPaymentProvider: SDK version: " + sdkVersion);

        // check whether this app was started by the auth scheme
        BaodianService.showLog(true);
        // The launch intent's data string goes to loginFromAuth so that a launch carrying auth
        // data can finish logging in; onNewIntent does the same for intents that arrive later.
        Intent intent = Globals.getActivity().getIntent();
        if (intent != null) {
            BaodianService.getService().loginFromAuth(intent.getDataString());
            log("AlibabaPaymentProvider: loginFromAuth called");
        }
    }

    /**
     * Returns at once; the result arrives later through the Handler, then loginAsyncComplete, then
     * onLoginComplete.
     */
    public void login(String loginToken) {
        this.loginToken = loginToken;
        BaodianService.getService().loginAsync(BaodianService.BAODIAN_AUTH_TYPE_TAOBAO);
        log("AlibabaPaymentProvider: User login initiated");
    }

    /**
     * The service needs the current activity; the outcome comes back through the Handler into
     * consumeAsyncComplete.
     */
    public void consume(String itemToken, String hexToken) {
        consumeToken = itemToken;
        BaodianService.getService().consumeBaodian(Globals.getActivity(), hexToken, itemToken);
        log("AlibabaPaymentProvider: Token consume initiated: " + hexToken);
    }

    /**
     * On success the native callback is delayed until the user info arrives. It then reports
     * PENDING, not SUCCESS, together with the user id. The two interrupt/need-auth codes report
     * CANCELED, and every other status reports FAILED with an empty alias.
     */
    public void loginAsyncComplete(int status) {
        log("AlibabaPaymentProvider: loginAsyncComplete() status: " + status);
        int loginStatus = Payment.PurchaseStatus.FAILED.intValue();
        switch (status) {
            case BaodianService.LOGIN_SUCCESS:
                log("AlibabaPaymentProvider: LOGIN SUCCEEDED");
                // The listener may run after this method has returned, so onLoginComplete for a
                // success is not called within this call.
                BaodianService.getService().getUserInfo(new BaodianServiceCallback$ReceiveUserInfoListener() {
                    @Override
                    public void onReceiveUserInfo(BaodianUserInfo baodianUserInfo) {
                        if (baodianUserInfo != null) {
                            String userId = baodianUserInfo.getUserId();
                            log("AlibabaPaymentProvider: Received UserID: " + userId);
                            onLoginComplete(nativeHandle, Payment.PurchaseStatus.PENDING.intValue(), loginToken, userId, sdkVersion);
                        }
                        else {
                            log("AlibabaPaymentProvider: UserID is empty!");
                            onLoginComplete(nativeHandle, Payment.PurchaseStatus.FAILED.intValue(), loginToken, "", sdkVersion);
                        }
                    }
                });
                break;
            case BaodianService.LOGIN_ERR_CODE_NEED_AUTH:
            case BaodianService.LOGIN_ERR_USERI_INTTERUPT:
                log("AlibabaPaymentProvider: LOGIN CANCELLED");
                onLoginComplete(nativeHandle, Payment.PurchaseStatus.CANCELED.intValue(), loginToken, "", sdkVersion);
                break;
            default:
                log("AlibabaPaymentProvider: LOGIN FAILED");
                onLoginComplete(nativeHandle, Payment.PurchaseStatus.FAILED.intValue(), loginToken, "", sdkVersion);
                break;
        }
    }

    /**
     * Maps the codes as follows: 2001 to SUCCESS, 2003 and 2005 to PENDING, 2004 to CANCELED, and
     * anything else, such as 2002, to FAILED. Each is reported with the stored consumeToken.
     */
    public void consumeAsyncComplete(int status) {
        log("consumeAsyncComplete() status: " + status);
        int consumeStatus = Payment.PurchaseStatus.FAILED.intValue();
        switch (status) {
        case 2001:
            log("AlibabaPaymentProvider: CONSUME SUCCEEDED");
            onConsumeComplete(nativeHandle, Payment.PurchaseStatus.SUCCESS.intValue(), consumeToken);
            break;

        case 2003:
        case 2005:
            log("AlibabaPaymentProvider: CONSUME DEFERRED OR TOO MANY ORDERS");
            onConsumeComplete(nativeHandle, Payment.PurchaseStatus.PENDING.intValue(), consumeToken);
            break;

        case 2004:
            log("AlibabaPaymentProvider: CONSUME CANCELED");
            onConsumeComplete(nativeHandle, Payment.PurchaseStatus.CANCELED.intValue(), consumeToken);
            break;

        default:
            log("AlibabaPaymentProvider: CONSUME FAILED");
            onConsumeComplete(nativeHandle, Payment.PurchaseStatus.FAILED.intValue(), consumeToken);
            break;
        }
    }

    /**
     * Implemented in native code. aliasId is the Baodian user id on success and an empty string
     * otherwise.
     */
    static native void onLoginComplete(long handle, int status, String token, String aliasId, String sdkVersion);

    private static native void onConsumeComplete(long handle, int status, String token);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("AlibabaPaymentProvider: onActivityResult(" + requestCode + ", " + resultCode + ", intent)");
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        log("AlibabaPaymentProvider: onNewIntent(intent)");
        // check whether this app was started by the auth scheme
        if (newIntent != null) {
            BaodianService.getService().loginFromAuth(newIntent.getDataString());
        }
    }

    @Override
    public void onPause() {
        log("AlibabaPaymentProvider: onPause()");
        // Pauses and restarts the service in step with the activity's lifecycle.
        BaodianService.getService().pause();
    }

    @Override
    public void onResume() {
        log("AlibabaPaymentProvider: onResume()");
        BaodianService.getService().start();
    }

    @Override
    public void onDestroy() {
        log("AlibabaPaymentProvider: onDestroy()");
        // free resource,no more call back
        BaodianService.getService().releaseService();
    }

    /**
     * Logs out before releasing the service, then unregisters so that no further lifecycle calls
     * reach this object.
     */
    public void deinitialize() {
        BaodianService.getService().logout();
        BaodianService.getService().releaseService();
        Globals.unregisterActivityListener(this);
        log("AlibabaPaymentProvider: logout");
    }
}
