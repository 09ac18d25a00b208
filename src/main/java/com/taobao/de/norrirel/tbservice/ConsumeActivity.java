/*
 * Drives a payment screen: it parses a token string and optional title from the launching Intent
 * into a TokenBean, checks login and network, then requests consume info through ApiService. From
 * the token's deposit, debt, loan and option fields, resolvePayMode computes a bit-flag pay mode,
 * and showPayMethod turns it into either a status fragment or a ConsumeInfoFragment listing pay
 * methods, swapped into one container under the tag "current". A chosen method goes to the Alipay
 * flow, answered in onActivityResult, or to ApiService.payWithType, and outcomes become result
 * screens that also set resultCode. buildConsumeInfo stores alipayAmount, which payByAlipay and
 * recordConsume read later, so the pay-method screen must be built before paying.
 */
package com.taobao.de.norrirel.tbservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.base.BaseActivity;
import com.taobao.de.norrirel.model.ResultFragmentMode;
import com.taobao.de.norrirel.model.TokenBean;
import com.taobao.de.norrirel.utils.Constants;
import com.taobao.de.norrirel.utils.DeviceUtils;
import com.taobao.de.norrirel.utils.LogUtils;
import com.taobao.de.norrirel.utils.ResourceUtils;
import com.taobao.de.norrirel.utils.SdkUtils;
import com.taobao.de.norrirel.views.BaodianFormatTextView;
import com.taobao.de.norrirel.views.BaodianPayBtnView;

import payment.ConsumeInfo;
import payment.ConsumeInfo.ExtraPayMethod;
import payment.ConsumeInfo.PayMethod;

import java.util.ArrayList;
import java.util.List;

public class ConsumeActivity extends BaseActivity {
    private static final String EXTRA_TOKEN_INFO = "tokenInfo";
    private static final String EXTRA_TITLE = "title";
    /**
     * Consume quantity copied from the token in initFromIntent; resolvePayMode compares the
     * deposit against it, and recordConsume logs it as the Balance part of an Alipay payment.
     */
    int amount;
    /**
     * Last value returned by resolvePayMode, kept after the option mask and the optional bit 2 are
     * applied.
     */
    private int payMode;
    TokenBean tokenBean;
    /**
     * Raw token string from the Intent, kept because payByAlipay sends it unchanged to payAlipay
     * and refuses to pay when it is empty.
     */
    private String tokenInfo;
    PayDialogFragment payDialog;
    /**
     * Amount payByAlipay sends; written by calcPayAmount and overwritten in the 17 and 16 branches
     * of buildConsumeInfo, so it reflects whichever screen was built last.
     */
    private int alipayAmount;
    double loanAmountA;
    double loanAmountB;
    private String title;
    private RelativeLayout tabsContainer;
    ConsumeInfoCallback consumeCallback;
    /**
     * Set once buildDetailMode shows the follow hint, so followAlipayIfPrompted only calls
     * followAlipay after the hint was actually offered.
     */
    boolean followPrompted;

    private BaodianPayBtnView.OnPayBtnClickedListener payBtnListener = new PayBtnListener(this);

    /**
     * Price minus deposit plus debt, floored at 0, and also stored in alipayAmount; e.g. price
     * 1000, deposit 300, debt 50 gives 750, while a deposit of 2000 gives -950, which becomes 0.
     */
    private int calcPayAmount(int price) {
        alipayAmount = price - tokenBean.getDeposit() + tokenBean.getDet();
        alipayAmount = alipayAmount < 0 ? 0 : alipayAmount;
        return alipayAmount;
    }

    /**
     * Must run before anything reads tokenBean or amount; onCreate calls it right after the views
     * are bound.
     */
    private void initFromIntent() {
        tokenInfo = getIntent().getStringExtra(EXTRA_TOKEN_INFO);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        tokenBean = new TokenBean(tokenInfo);
        amount = tokenBean.getConsumeQuantity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("ali_de_bd_v2_activity_consume"));
        tabsContainer = (RelativeLayout) findViewById(getIdByName("ali_de_bd_tabs_container_rly"));
        initFromIntent();
        // Default result code, in place before any check can fail; showResult and handleTokenError
        // overwrite it later.
        resultCode = 2004;
        // Nothing else happens on a failed check here; what follows then is left to the
        // LoginCheckCallback passed to checkNetwork.
        if (ensureLoggedIn()) {
            if (tokenBean.isAvailable()) {
                loadConsumeInfo();
            } else {
                handleTokenError(tokenBean);
            }
        }
    }

    private boolean ensureLoggedIn() {
        return checkNetwork(new LoginCheckCallback(this));
    }

    /**
     * Checks login again, because this runs on its own and not only from onCreate, and shows
     * loading before the async request.
     */
    private void loadConsumeInfo() {
        if (ensureLoggedIn()) {
            showLoading();
            ApiService.getInstance().getConsumeInfo(new ConsumeInfoRequestCallback(this));
        }
    }

    /**
     * The switch compares the whole mode, so only an exact 4 reaches buildTmallMode; any mode
     * carrying bit 2, such as 6, goes to buildConsumeInfo, which strips that bit.
     */
    final void showPayMethod() {
        int payMode = resolvePayMode();
        switch (payMode) {
        case 0:
            showMode(buildStatusMode(payMode, "没有可用的消费方式"));
            break;
        case 4:
            showMode(buildTmallMode());
            break;
        default:
            showConsumeInfo(buildConsumeInfo(payMode));
            break;
        }
    }

    /**
     * When no title came with the Intent, the formatted coin message becomes the head line and the
     * subtitle is dropped; the title field itself is overwritten with it.
     */
    private ResultFragmentMode buildTmallMode() {
        Resources resources = getResources();
        ResultFragmentMode mode = new ResultFragmentMode();
        String coinMsg = String.format(
        resources.getString(getStringId("ali_de_bd_string_v3_consume_tmall_ponit_subtext")),
                tokenBean.getTmallConsume());
        String subTitle = coinMsg;
        if (TextUtils.isEmpty(title)) {
            title = coinMsg;
            subTitle = null;
        }
        mode.setHeadMsg(title, 18, getColorIdByName("ali_de_bd_color_v3_consume_text"),
                subTitle, 18, getColorIdByName("ali_de_bd_color_black"), 0, getStyleByName("ali_de_bd_v3_activity_consume_top_view_bg"));
        mode.setBtnText(getStringResource("ali_de_bd_string_v3_consume_extra_paymethod_btn_text"));
        mode.setBtnListener(new TmallBtnListener (this));
        return mode;
    }

    /**
     * Builds the pay-method list from the resolved mode; bit 2 adds an extra coin method and is
     * cleared first, so the inner switch only sees the remaining flags (1, 8, 16 combinations).
     */
    private ConsumeInfo buildConsumeInfo(int payMode) {
        ConsumeInfo info = new ConsumeInfo();
        Resources resources = getResources();
        info.setConsumeQuantity(tokenBean.getConsumeQuantity());
        info.setDebt(tokenBean.getDeposit() - tokenBean.getDet());
        int price = tokenBean.getConsumeQuantity();
        // Also sets alipayAmount as a side effect; later branches may replace both this value and
        // the field.
        int cashNeeded = calcPayAmount(price);
        // Divides by 100 as a float, e.g. 750 becomes 7.5; branch 16 recomputes it after changing
        // cashNeeded.
        float priceYuan = cashNeeded / 100f;
        // bit 2 marks the extra Tao coin pay method
        if ((payMode & 2) > 0) {
            payMode &= ~2;
            String title = String.format(
                    getStringByName("ali_de_bd_string_v3_consume_extra_pay_method"),
                    tokenBean.getSnsConsume() + getStringByName("ali_de_bd_string_v3_consume_extra_pay_method_tao_coin"));
            String subTitle = tokenBean.getSnsConsume() + getStringByName("ali_de_bd_string_v3_consume_extra_pay_method_tao_coin");
            info.addPayMethod(new ExtraPayMethod("SnSCoin",
                    title, subTitle, new SnsCoinListener(this)));
        }
        // Loan modes 1, 9, 17 and 25 all end with a loan PayMethod; the nested switch only decides
        // whether a cash method comes first and what amount the loan covers.
        switch (payMode) {
        case 1:
        case 9:
        case 17:
        case 25:
            // Loan is flagged as enabled only for a user who supports loans and has credit but has
            // not signed yet.
            if (tokenBean.isIsSupportLoan() && tokenBean.isIsUserCredit() && !tokenBean.isSigned()) {
                info.setLoanEnabled(true);
            }
            switch (payMode) {
            case 9:
                break;
            case 17:
                int should_pay_alipay = tokenBean.getDet() + price; //判断用户应付金额，用于完全支付宝支付
                alipayAmount = should_pay_alipay;
                // Full-price cash method: price plus debt, e.g. price 800 and debt 100 give 900,
                // shown as 9.0; the loan method that follows then gets the plain price.
                info.addPayMethod(PayMethod.create(should_pay_alipay / 100f, should_pay_alipay, tokenBean.getDet(), payBtnListener));
                cashNeeded = price;
                break;
            case 25:
                // Mode 25 offers the remainder after the deposit from calcPayAmount as cash, and
                // the loan method below gets that same remainder.
                info.addPayMethod(PayMethod.create(priceYuan, cashNeeded, tokenBean.getDet(), payBtnListener));
                break;
            default:
                cashNeeded = price;
                break;
            }

            // cashNeeded is the price in modes 1, 9 and 17, and the deposit-reduced amount in mode
            // 25.
            info.addPayMethod(PayMethod.create(cashNeeded, tokenBean.getLoanBalance(), tokenBean.isSigned(), payBtnListener));
            // Only modes that carry the deposit flag (8) get the red deposit line plus the
            // other-ways line.
            if (payMode == 25 || payMode == 9) {
                String text = String.format(resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_main_text_pay"),
                        tokenBean.getDeposit()));
                String chargeNum = String.valueOf(tokenBean.getDeposit());
                List<BaodianFormatTextView.TextFormat> textFormats = new ArrayList<>();
                textFormats.add(new BaodianFormatTextView.TextFormat(text, chargeNum, getColorByName("ali_de_bd_color_red"), 0));

                String otherPayWays = resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_sub_text_other_pay"));
                textFormats.add(new BaodianFormatTextView.TextFormat(otherPayWays, null, 0, 0));

                info.setButtonTexts(textFormats);
            }
            break;
        case 8:
            // Deposit-only mode: one method for the whole quantity when the deposit covers it,
            // e.g. deposit 500 for quantity 400; otherwise only an error message is set.
            if (tokenBean.getDeposit() >= tokenBean.getConsumeQuantity()) {
                info.addPayMethod(PayMethod.create(tokenBean.getConsumeQuantity(), payBtnListener));
            } else {
                info.setErrorMessage(getStringResource("ali_de_bd_string_v3_consume_no_pay_method_error"));
            }
            break;
        case 16:
        case 24:
            // Mode 16 pays price plus debt in full, e.g. 800 plus 100 gives 900; it replaces the
            // earlier calcPayAmount result and alipayAmount.
            if (payMode == 16) {
                alipayAmount = price + tokenBean.getDet();
                cashNeeded = alipayAmount;
                priceYuan = cashNeeded / 100f;
                int debt = tokenBean.getDet();
                // debt is positive here, so the last branch always sets text
                // when the first two do not.
                if (debt > 0) {
                    String text = null;
                    if (tokenBean.isIsLoanExpaired()) {
                        text = resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_main_text_expair"));
                    } else if (tokenBean.isFirstDebtNotPay()) {
                        text = resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_main_text_first_det_pay"));
                    } else if (tokenBean.getDet() > 0) {
                        text = resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_main_text_det_pay"));
                    }
                    // Two red lines are shown, the debt and then the total to pay, both
                    // highlighted by their numeric text.
                    String msgText = String.format(text, debt);
                    String chargeNum = String.valueOf(debt);
                    List<BaodianFormatTextView.TextFormat> textFormats = new ArrayList<>();
                    textFormats.add(new BaodianFormatTextView.TextFormat(msgText, chargeNum, getColorByName("ali_de_bd_color_red"), 15));

                    String shouldPayText = String.format(resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_main_text_should_pay"), cashNeeded));
                    textFormats.add(new BaodianFormatTextView.TextFormat(shouldPayText, String.valueOf(cashNeeded), getColorByName("ali_de_bd_color_red"), 15));

                    info.setButtonTexts(textFormats);
                }
            } else {
                // Mode 24 shows the deposit as the highlighted first line and keeps the
                // calcPayAmount amounts.
                int chargeNum = tokenBean.getDeposit();
                String text = String.format(resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_main_text_pay"),
                        chargeNum));
                String chargeNumStr = String.valueOf(chargeNum);
                List<BaodianFormatTextView.TextFormat> textFormats = new ArrayList<>();
                textFormats.add(new BaodianFormatTextView.TextFormat(text, chargeNumStr, getColorByName("ali_de_bd_color_red"), 15));

                String otherPayWays = resources.getString(getStringId("ali_de_bd_string_v3_consume_pay_btn_sub_text_other_pay"));
                textFormats.add(new BaodianFormatTextView.TextFormat(otherPayWays, null, 0, 0));

                info.setButtonTexts(textFormats);
            }
            // Modes 16 and 24 share this single cash method built from whichever amounts their
            // branch left.
            info.addPayMethod(PayMethod.create(priceYuan, cashNeeded, tokenBean.getDet(), payBtnListener));
            break;
        default:
            break;
        }

        return info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Only request 10000 is handled, and a null Intent changes nothing, so the current screen
        // stays.
        case 10000:
            if (data != null) {
                String action = data.getAction();
                String status = data.getStringExtra("resultStatus");
                // A success action wins over the status extra; it records success and then shows
                // result 2001.
                if (!TextUtils.isEmpty(action) && action.equals("com.alipay.android.app.pay.ACTION_PAY_SUCCESS")) {
                    recordConsume("Alipay", 0, 0, true);
                    showResult(2001, null, null);
                } else if (status != null && status.equals("6001")) {
                    finishWithResult(2004);
                } else {
                    showResult(2002, null, null);
                    recordConsume("Alipay", 0, 0, false);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * An empty or unknown type shows status 64; a valid one first removes the current fragment so
     * the loading and result views replace it.
     */
    final void selectPayType(String payType) {
        if (TextUtils.isEmpty(payType) || !PayMethod.TYPES.contains(payType)) {
            showMode(buildStatusMode(64,
                    getStringResource("ali_de_bd_string_v3_consume_type_error")));
        } else {
            removeCurrentFragment();
            if ("Alipay".equals(payType)) {
                // The quantity passed here is not what is charged; payByAlipay sends the stored
                // alipayAmount.
                payByAlipay(tokenBean.getConsumeQuantity());
            } else {
                payWithType(payType);
            }
        }
    }

    final void followAlipayIfPrompted() {
        if (followPrompted) {
            ApiService.getInstance().followAlipay(null);
        }
    }

    /**
     * Sends the token, the chosen type and the client id; PayTypeCallback keeps the type for
     * handling the reply.
     */
    private void payWithType(String payType) {
        if (ensureLoggedIn()) {
            if (tokenBean == null || TextUtils.isEmpty(tokenBean.getToken())) {
                showError(getStringResource("ali_de_bd_string_v2_params_error"));
            } else {
                showLoading();
                PayTypeCallback cb = new PayTypeCallback(this, payType);
                ApiService.getInstance().payWithType(tokenBean.getToken(), payType,
                        getClientId(), cb);
            }
        }
    }

    private String getClientId() {
        return DeviceUtils.getClientId(this);
    }

    private void payByAlipay(int requestPrice) {
        if (ensureLoggedIn()) {
            // alipayAmount is 0 until buildConsumeInfo has run, or when the deposit covers the
            // whole price, and either case ends in a parameter error instead of a request.
            if (alipayAmount <= 0 || TextUtils.isEmpty(tokenInfo)) {
                showError(getStringResource("ali_de_bd_string_v2_params_error"));
            } else {
                showLoading();
                AlipayPayCallback cb = new AlipayPayCallback(this);
                ApiService.getInstance().payAlipay(alipayAmount, tokenInfo, getClientId(), cb);
            }
        }
    }

    /**
     * Picks the first matching case in order, defaulting to 16, then masks by the token's option
     * bits and may add bit 2 afterwards, so the option never blocks the coin method; e.g. deposit
     * 500 plus loan balance 1000 against amount 800 gives 25, and option bits without 16 turn that
     * into 9.
     */
    private int resolvePayMode() {
        int payMode = 16;
        if (tokenBean.isSupport(3) && tokenBean.getTmallLimit() >= tokenBean.getTmallConsume()) {
            payMode = 4;
        } else if (tokenBean.isOnlySupportTCoin()) {
            payMode = 2;
        } else if (tokenBean.getDeposit() >= amount) {
            payMode = tokenBean.isSupportBaodian() ? 8 : 16;
        } else if (tokenBean.isIsSupportLoan() && tokenBean.getDeposit() + tokenBean.getLoanBalance() >= amount
                && tokenBean.isIsUserCredit() && !tokenBean.isIsLoanExpaired() && !tokenBean.isFirstDebtNotPay()) {
            // Loan covers the shortfall; a positive deposit adds the deposit flag 8 to 17, giving
            // 25.
            payMode = (tokenBean.getDeposit() > 0) ? 25 : 17;
        } else if (tokenBean.getDet() <= 0 && tokenBean.getDeposit() > 0) {
            payMode = 24;
        }
        payMode &= tokenBean.getOption();
        // ExtraMethod
        if (tokenBean.isSupportTCoin() && tokenBean.getSnsConsume() > 0 && tokenBean.getSnsLimit() >= tokenBean.getSnsConsume()) {
            payMode |= 2;
        }
        this.payMode = payMode;
        return this.payMode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    /**
     * resultCode is set even for codes without a screen here, so any code passed in becomes the
     * activity's result.
     */
    void showResult(int code, String title, String subTitle) {
        switch (code) {
        case 2002:
            showMode(buildHeadMode(getResources().getString(
                    ResourceUtils.getStringId(this, "ali_de_bd_string_v2_consume_result_fail")),
                getResources().getString(ResourceUtils.getStringId(this, "ali_de_bd_string_v2_consume_result_fail_submsg")),
                    getStyleByName("ali_de_bd_v3_consume_pay_fail_icon"), getStyleByName("ali_de_bd_v3_consume_pay_fail_bg")));
            break;
        case 10001:
            showMode(buildHeadMode(getResources().getString(
                    ResourceUtils.getStringId(this, "ali_de_bd_string_v2_consume_result_repay")), null,
                    getStyleByName("ali_de_bd_v3_consume_pay_fail_icon"), getStyleByName("ali_de_bd_v3_consume_pay_fail_bg")));
            break;
        case 2001:
        case 2003:
            showMode(buildDetailMode(
            getResources().getString(ResourceUtils.getStringId(this, "ali_de_bd_string_v2_consume_result_ok")),
            getResources().getString(ResourceUtils.getStringId(this, "ali_de_bd_string_v2_consume_result_ok_submsg")),
                    title, subTitle, getStyleByName("ali_de_bd_v3_consume_pay_success_icon"), getStyleByName("ali_de_bd_v3_consume_pay_success_bg")));
            break;
        default:
            break;
        }
        this.resultCode = code;
    }

    void showError(String msg) {
        showMode(buildStatusMode(64, msg));
    }

    final void showNoNetwork() {
        showError(getStringResource("ali_de_bd_no_network_connection"));
    }

    /**
     * Codes 0 and 64 show the message with a close button, and 32 shows the bind prompt with the
     * session account name; any other code gets only the OK button text. An empty message falls
     * back to the UNKNOWN_ERROR entry.
     */
    private ResultFragmentMode buildStatusMode(final int code, final String msg) {
        Resources resources = getResources();
        ResultFragmentMode mode = new ResultFragmentMode();
        String errorMsg = (TextUtils.isEmpty(msg) ? Constants.errorMessages.get("UNKNOWN_ERROR") : msg);
        int colorWhite = getColorIdByName("ali_de_bd_color_white");
        int styleId = this.getStyleByName("ali_de_bd_v3_activity_consume_top_view_notify_bg");
        mode.setBtnText(this.getStringResource("ali_de_bd_string_ok"));
        switch (code) {
            case 32:
                AlipayBindListener bindListener = new AlipayBindListener(this);
                String userName = AuthManager.getInstance().getSession().getAccount();
                mode.setHeadMsg(String.format(resources.getString(getStringId("ali_de_bd_string_v2_consume_err_not_bind_alipay")), userName), 18, colorWhite, styleId);
                mode.setBtnListener(bindListener);
                break;
            case 0:
            case 64:
                ResultBtnListener closeListener = new ResultBtnListener(this);
                mode.setHeadMsg(errorMsg, 18, colorWhite, styleId);
                mode.setBtnListener(closeListener);
                break;
            default:
                break;
        }

        return mode;
    }

    /**
     * Launches the bind screen with request code 1 and then finishes this activity with result 0.
     */
    final void openAlipayBinding() {
        BindAlipayActivity.start(this, 1, "https://my.m.taobao.com/alipay_modify.htm?redirectUrl=http://m.taobao.com/6uu", "http://m.taobao.com/6uu");
        finishWithResult(0);
    }

    /**
     * For Loan, the part of the price above ticketBalance goes to Balance and ticketBalance goes
     * to Loan, e.g. price 1000 and 300 gives Balance 700 and Loan 300, while price 200 gives
     * Balance 0. For Alipay, the stored alipayAmount and amount are recorded and the arguments are
     * ignored.
     */
    void recordConsume(String payType, int price, int ticketBalance, boolean success) {
        if ("Loan".equals(payType)) {
            SdkUtils.record("Balance", price > ticketBalance ? price - ticketBalance : 0, success);
            SdkUtils.record(payType, ticketBalance, success);
        } else if ("Alipay".equals(payType)) {
            SdkUtils.record("Alipay", alipayAmount, success);
            SdkUtils.record("Balance", amount, success);
        } else {
            SdkUtils.record(payType, price, success);
        }
    }

    private ResultFragmentMode buildHeadMode(final String head, final String subHead, final int headImg, final int headBg) {
        return buildDetailMode(head, subHead, null, null, headImg, headBg);
    }

    /**
     * Every result screen built here shares the PayResultListener button; the follow hint and its
     * checkbox are added only when the throttle allows it.
     */
    private ResultFragmentMode buildDetailMode(final String head, final String subHead,
            final String point, String subPoint, final int headImg, final int headBg) {
        Resources resources = getResources();
        ResultFragmentMode mode = new ResultFragmentMode();
        mode.setHeadMsg(head, subHead, headImg, headBg);
        mode.setContentMsg(point, subPoint);
        mode.setBtnText(resources.getString(getStringId("ali_de_bd_string_ok")));
        mode.setBtnListener(new PayResultListener(this));
        if (shouldShowFollowPrompt()) {
            followPrompted = true;
            mode.setHintTxt(getResources().getString(getStringId("ali_de_bd_string_v3_consume_follow_alipay_text")));
            mode.setCheckChangeListener(new FollowCheckChangeListener(this));
        }
        // First-loan display is the inverse of the signed flag.
        mode.setFirstLoan( !  ((tokenBean.isSigned())));
        return mode;
    }

    /**
     * The throttle stamp is saved as soon as the prompt is allowed, so calls within the next 300
     * seconds return false; with no saved stamp the stored 0 makes the gap huge and the prompt
     * shows.
     */
    private boolean shouldShowFollowPrompt() {
        boolean prompt = false;
        if (tokenBean.isNeedRecommod()) {
            long time = loadPromptTime();
            long currentTime = System.currentTimeMillis();
            LogUtils.log("time = " + (currentTime - time) / 1000);
            // prompt at most once every 300 seconds
            if ((currentTime - time) / 1000 > 300L) {
                savePromptTime(currentTime);
                prompt = true;
                return prompt;
            }
        }
        return prompt;
    }

    /**
     * Reads the millisecond stamp from a private preferences file, returning 0 when it is absent.
     */
    private long loadPromptTime() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("ccfatc", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong("ccfatt", 0L);
        }
        return 0L;
    }

    private void savePromptTime(long time) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("ccfatc", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("ccfatt", time);
            // commit writes synchronously, so the stamp is on disk before the next throttle check.
            editor.commit();
        }
    }
    
    /**
     * The message falls back from the table entry to the raw error code; the unbound-account code
     * shows the bind prompt, USER_UNENABLED_EXCESSIVE finishes with 2005, and any other code shows
     * status 64.
     */
    private void handleTokenError(TokenBean bean) {
        resultCode = 2002;
        String errCode = (bean == null || TextUtils.isEmpty(bean.getErrCode())) ? "UNKNOWN_ERROR" : bean.getErrCode();
        String msg = Constants.errorMessages.get(errCode);
        msg = (TextUtils.isEmpty(msg) ? errCode : msg);
        msg = (TextUtils.isEmpty(msg) ? Constants.errorMessages.get("UNKNOWN_ERROR") : msg);
        if ("USER_NOT_BOUND_PAY_ACCOUNT".equals(errCode)) {
            showMode(buildStatusMode(32, msg));
        } else if ("USER_UNENABLED_EXCESSIVE".equals(errCode)) {
            finishWithResult(2005);
        } else {
            showMode(buildStatusMode(64, msg));
        }
    }

    private void showFragment(final Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace means only one fragment occupies the container, and the "current" tag is what
        // removeCurrentFragment looks up; commitAllowingStateLoss lets async callbacks swap
        // screens after the state has been saved.
        transaction.replace(getIdByName("ali_de_bd_v2_consume_dialog_content_rly"), fragment, "current");
        transaction.commitAllowingStateLoss();
    }

    private void showMode(ResultFragmentMode mode) {
        ResultFragment fragment = new ResultFragment();
        fragment.setMode(mode);
        showFragment(fragment);
    }

    /**
     * A failed ConsumeInfo becomes status 64 with its own message, or a generic one when that is
     * empty.
     */
    private void showConsumeInfo(ConsumeInfo consumeInfo) {
        if (consumeInfo.isSuccess()) {
            ConsumeInfoFragment infoFragment = new ConsumeInfoFragment();
            infoFragment.setConsumeInfo(consumeInfo);
            showFragment(infoFragment);
        } else {
            String errMsg = consumeInfo.getErrorMessage();
            showMode(buildStatusMode(64,
                    TextUtils.isEmpty(errMsg) ? getStringResource("ali_de_bd_string_v3_consume_unknown_error") : errMsg));
        }
    }

    private void removeCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("current");
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The title is cut to its first 10 characters, e.g. a 14-character title keeps 10; an empty
     * title is not put into the Intent.
     */
    public static void start(Context context, String info, String title) {
        Intent intent = new Intent(context, ConsumeActivity.class);
        intent.putExtra(ConsumeActivity.EXTRA_TOKEN_INFO, info);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(ConsumeActivity.EXTRA_TITLE,
                    title.length() > 10 ? title.substring(0, 10) : title);
        }
        context.startActivity(intent);
    }

    /**
     * Nothing is shown unless the result reports success; with no positive credits the success
     * screen shows with null title and subtitle.
     */
    void showCreditResult(CreditResult creditResult) {
        if (creditResult != null && creditResult.isBzSuccess()) {
            String text = null;
            String subTitle = null;
            if (creditResult.credits > 0) {
                text = String.format(
                        getResources().getString(getStringId("ali_de_bd_string_v3_credit_prompt")),
                        creditResult.credits, creditResult.creditLabel);

                // The subtitle is the dialog amount minus the credits, e.g. 500 minus 200 gives
                // 300, so payDialog must be set whenever credits are positive.
                subTitle = String.format(
                        getResources().getString(getStringId("ali_de_bd_string_v3_credit_introduction")),
                        payDialog.amount - creditResult.credits);
            }
            showResult(2001,
                    text, subTitle);
        }
    }

}
