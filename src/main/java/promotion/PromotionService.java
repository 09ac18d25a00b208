/*
 * A lazily created singleton that sends activity-info, lottery-permission and lucky-draw calls
 * through ApiService. Each call builds a model from the JSON reply and hands it to a listener. The
 * composite methods chain a permission check in front of another step: showLotteryPage opens the
 * award page, and queryAwardWithPermission runs the draw. A failure from the check is forwarded,
 * so each request ends in exactly one listener call. A null listener turns any method into a
 * no-op.
 */
package promotion;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.de.csdk.norrirel.exception.BaodianAuthExpairException;
import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.model.ActivityAwardModel;
import com.taobao.de.norrirel.model.ActivityInfoModel;
import com.taobao.de.norrirel.model.ActivityStateModel;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnIfAllowToShowLotteryListener;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnReceiveActivitiesInfoListener;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnReceiveAuthExpairListener;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnReceiveAwardResultListener;
import com.taobao.de.norrirel.tbservice.ApiService;
import com.taobao.de.norrirel.tbservice.AwardActivity;
import com.taobao.de.norrirel.utils.Constants.ErrorCode;

import org.json.JSONObject;

/**
 * 活动服务：活动信息、抽奖权限、抽奖结果和抽奖页面。请求经 ApiService 发往网关，结果在主线程交给 listener；
 * 会话过期（网关错误码 27/53）时调用 listener 的 onAuthExpair，其它错误把错误码和信息交给 listener。
 */
public class PromotionService {

    /**
     * Gateway method names sent as the first argument of ApiService.request.
     */
    static final String METHOD_ACTIVITY_INFO = "taobao.de.activity.info.get";
    static final String METHOD_SECURITY_TOKEN = "taobao.de.activity.securitytoken.apply";
    static final String METHOD_LUCKY_DRAW = "taobao.de.activity.luckydraw";

    private static PromotionService instance;

    private PromotionService() {
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized PromotionService getInstance() {
        if (instance == null) {
            instance = new PromotionService();
        }
        return instance;
    }

    /**
     * 检查抽奖权限，允许时以当前账号打开抽奖页面。userType 作为页面的最多抽奖次数（try_max）。
     * 结果（能否显示）交给 listener。
     */
    public void showLotteryPage(final Context context, final String eventKey, final int userType,
                                final BaodianServiceCallback$OnIfAllowToShowLotteryListener listener) {
        if (listener == null) {
            return;
        }
        // The checks below report synchronously on the caller's thread, before any request is
        // sent.
        if (context == null) {
            ErrorCode code = ErrorCode.BE_GET_LOTTERY_INVALID_CONTEXT;
            listener.onResult(false, code.getErrCode(), code.toString());
            return;
        }
        if (TextUtils.isEmpty(eventKey)) {
            ErrorCode code = ErrorCode.BE_GET_LOTTERY_NO_EVENT_KEY;
            listener.onResult(false, code.getErrCode(), code.toString());
            return;
        }
        final String accountId;
        try {
            // The account is fixed now, before the request is sent, so the page opens for the user
            // logged in at call time. A failure here returns the exception's own code and message.
            accountId = BaodianService.getService().getCurrUserId();
        } catch (BaodianException e) {
            listener.onResult(false, e.getErrCode(), e.getErrMessage());
            return;
        }
        // eventKey is sent as the lottery part id of the permission request.
        checkLotteryPermission(eventKey, new BaodianServiceCallback$OnIfAllowToShowLotteryListener() {
            @Override
            public void onResult(boolean canShow, String errCode, String errMsg) {
                if (canShow) {
                    // The page is started before the listener hears the result. A granted
                    // permission therefore always has the page opening already under way.
                    AwardActivity.start(context, accountId, eventKey, userType);
                }
                listener.onResult(canShow, errCode, errMsg);
            }

            @Override
            public void onAuthExpair() {
                // Session expiry is only forwarded; the page is never opened.
                listener.onAuthExpair();
            }
        });
    }

    /**
     * 查询抽奖位的活动信息
     */
    public void queryActivitiesInfo(String lotteryPartId,
                                    final BaodianServiceCallback$OnReceiveActivitiesInfoListener listener) {
        if (listener == null) {
            return;
        }
        // ApiService.params builds the request parameters from key/value arguments, here only
        // lottery_part_id.
        ApiService.getInstance().request(METHOD_ACTIVITY_INFO, ApiService.params("lottery_part_id", lotteryPartId),
                new ApiService.Parser<ActivityInfoModel>() {
                    @Override
                    public ActivityInfoModel parse(JSONObject json) {
                        return new ActivityInfoModel(json);
                    }
                }, new ApiService.ApiCallback<ActivityInfoModel>() {
                    @Override
                    public void onSuccess(ActivityInfoModel response) {
                        // On success the error arguments are null; on error the model is null. A
                        // listener can branch on either one.
                        listener.OnReceiveActivitiesInfo(response, null, null);
                    }

                    @Override
                    public void onError(BaodianException e) {
                        // An expired session ends with onAuthExpair alone, never also with an
                        // error callback.
                        if (!authExpired(e, listener)) {
                            listener.OnReceiveActivitiesInfo(null, e.getErrCode(), e.getErrMessage());
                        }
                    }
                });
    }

    /**
     * 申请抽奖的安全令牌：应答的 result 即能否抽奖
     */
    public void checkLotteryPermission(String lotteryPartId,
                                       final BaodianServiceCallback$OnIfAllowToShowLotteryListener listener) {
        if (listener == null) {
            return;
        }
        ApiService.getInstance().request(METHOD_SECURITY_TOKEN, ApiService.params("lottery_part_id", lotteryPartId),
                new ApiService.Parser<ActivityStateModel>() {
                    @Override
                    public ActivityStateModel parse(JSONObject json) {
                        return new ActivityStateModel(json);
                    }
                }, new ApiService.ApiCallback<ActivityStateModel>() {
                    @Override
                    public void onSuccess(ActivityStateModel response) {
                        // When the reply says no, the listener gets false with null error fields.
                        // This is how queryAwardWithPermission tells a refusal apart from a failed
                        // request.
                        listener.onResult(response.isBzSuccess(), null, null);
                    }

                    @Override
                    public void onError(BaodianException e) {
                        if (!authExpired(e, listener)) {
                            listener.onResult(false, e.getErrCode(), e.getErrMessage());
                        }
                    }
                });
    }

    /**
     * 抽奖：中奖时交出奖品，未中奖时奖品为 null
     */
    public void queryAwardResult(String tribeLotteryCode,
                                 final BaodianServiceCallback$OnReceiveAwardResultListener listener) {
        if (listener == null) {
            return;
        }
        // The draw code is sent under lottery_code, unlike the permission request, which uses
        // lottery_part_id.
        ApiService.getInstance().request(METHOD_LUCKY_DRAW, ApiService.params("lottery_code", tribeLotteryCode),
                new ApiService.Parser<ActivityAwardModel>() {
                    @Override
                    public ActivityAwardModel parse(JSONObject json) {
                        return new ActivityAwardModel(json);
                    }
                }, new ApiService.ApiCallback<ActivityAwardModel>() {
                    @Override
                    public void onSuccess(ActivityAwardModel response) {
                        // getAward may be null, and a null award with null error fields means no
                        // prize.
                        listener.OnReceiveAwardResult(response.getAward(), null, null);
                    }

                    @Override
                    public void onError(BaodianException e) {
                        if (!authExpired(e, listener)) {
                            listener.OnReceiveAwardResult(null, e.getErrCode(), e.getErrMessage());
                        }
                    }
                });
    }

    /**
     * 先检查抽奖权限，允许时再抽奖；不允许时报 BE_GET_LOTTERY_RESULT_ERR
     */
    public void queryAwardWithPermission(final String tribeLotteryCode,
                                         final BaodianServiceCallback$OnReceiveAwardResultListener listener) {
        if (listener == null) {
            return;
        }
        // The same code serves first as the permission request's lottery part id, then as the
        // draw's lottery code.
        checkLotteryPermission(tribeLotteryCode, new BaodianServiceCallback$OnIfAllowToShowLotteryListener() {
            @Override
            public void onResult(boolean canShow, String errCode, String errMsg) {
                // Three outcomes. Permission granted runs the draw, which reports for itself. A
                // failed request forwards its own code and message. A refusal from the server,
                // which has no error code, becomes BE_GET_LOTTERY_RESULT_ERR.
                if (canShow) {
                    queryAwardResult(tribeLotteryCode, listener);
                } else if (errCode != null) {
                    listener.OnReceiveAwardResult(null, errCode, errMsg);
                } else {
                    ErrorCode code = ErrorCode.BE_GET_LOTTERY_RESULT_ERR;
                    listener.OnReceiveAwardResult(null, code.getErrCode(), code.toString());
                }
            }

            @Override
            public void onAuthExpair() {
                listener.onAuthExpair();
            }
        });
    }

    /**
     * Returns true when the exception was an expired session and onAuthExpair has already been
     * called; callers then skip their error callback. Every listener type used here is accepted as
     * an OnReceiveAuthExpairListener.
     */
    private static boolean authExpired(BaodianException e, BaodianServiceCallback$OnReceiveAuthExpairListener listener) {
        if (e instanceof BaodianAuthExpairException) {
            listener.onAuthExpair();
            return true;
        }
        return false;
    }
}
