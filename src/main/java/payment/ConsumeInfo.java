/*
 * Describes the consume screen: quantity, balance, loan flag, button text formats, the pay
 * buttons, or an error. The nested PayMethod factories build button texts for Alipay, loan and
 * balance payments. ExtraPayMethod lets callers add other types.
 */
package payment;

import android.text.TextUtils;

import com.taobao.de.norrirel.views.BaodianFormatTextView;
import com.taobao.de.norrirel.views.BaodianPayBtnView.OnPayBtnClickedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 消费界面的内容：消费数量、余额、可用的支付方式、按钮说明文字，或者错误信息
 */
public class ConsumeInfo {
    private int consumeQuantity;
    private int debt;
    private boolean loanEnabled;
    private List<BaodianFormatTextView.TextFormat> buttonTexts;
    private String errorMessage;
    /**
     * Only non-null methods are added, and insertion order is the button order.
     */
    private final List<PayMethod> payMethods = new ArrayList<PayMethod>();

    public int getConsumeQuantity() {
        return consumeQuantity;
    }

    public void setConsumeQuantity(int consumeQuantity) {
        this.consumeQuantity = consumeQuantity;
    }

    /**
     * 消费界面传入的是押金减欠款，即信息栏显示的余额
     */
    public int getDebt() {
        return debt;
    }

    public void setDebt(int debt) {
        this.debt = debt;
    }

    public boolean isLoanEnabled() {
        return loanEnabled;
    }

    public void setLoanEnabled(boolean loanEnabled) {
        this.loanEnabled = loanEnabled;
    }

    public List<BaodianFormatTextView.TextFormat> getButtonTexts() {
        return buttonTexts;
    }

    public void setButtonTexts(List<BaodianFormatTextView.TextFormat> buttonTexts) {
        this.buttonTexts = buttonTexts;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void addPayMethod(PayMethod method) {
        if (method != null) {
            payMethods.add(method);
        }
    }

    public List<PayMethod> getPayMethods() {
        // Returns the live list, so changes made through it affect isSuccess.
        return payMethods;
    }

    /**
     * 没有错误信息且至少有一种支付方式
     */
    public boolean isSuccess() {
        // An error message of null or "" counts as no error. Error text with buttons present, or
        // no buttons at all, both count as failure.
        return TextUtils.isEmpty(errorMessage) && !payMethods.isEmpty();
    }

    /**
     * 一种支付方式，即一个支付按钮。金额以百分之一为单位（100 = 1元）。
     */
    public static class PayMethod extends PayModes.PayMode {
        public static final String TYPE_ALIPAY = "Alipay";
        public static final String TYPE_BALANCE = "Balance";
        public static final String TYPE_LOAN = "Loan";
        public static final String TYPE_SNS_COIN = "SnSCoin";
        public static final String TYPE_TMALL = "Tmall";

        /**
         * 消费界面接受的全部支付类型
         */
        public static final Collection<String> TYPES = Collections.unmodifiableList(Arrays.asList(
                TYPE_ALIPAY, TYPE_BALANCE, TYPE_LOAN, TYPE_SNS_COIN, TYPE_TMALL));

        public PayMethod(String type, CharSequence title, CharSequence text1, CharSequence text2,
                         CharSequence bottomText, OnPayBtnClickedListener listener) {
            super(type, title, text1, text2, bottomText, listener);
        }

        /**
         * 支付宝支付：yuan 元（即 cents / 100），debt 大于 0 时注明其中包含的欠款
         */
        public static PayMethod create(float yuan, int cents, int debt, OnPayBtnClickedListener listener) {
            // Locale.US forces a dot as the decimal separator, so 12.5 prints as "12.50元". A debt
            // of 30 adds "含欠款30宝点"; a debt of 0 or less leaves that line empty.
            return new PayMethod(TYPE_ALIPAY, "支付宝支付", String.format(Locale.US, "%.2f元", yuan),
                    debt > 0 ? "含欠款" + debt + "宝点" : null, null, listener);
        }

        /**
         * 信用支付（借款）：cents 为本次支付金额，loanBalance 为可用额度；未签约时提示需同意协议
         */
        public static PayMethod create(int cents, int loanBalance, boolean signed, OnPayBtnClickedListener listener) {
            // For example, cents 500, loanBalance 2000 and signed false give "500宝点", "可用额度2000宝点"
            // and the agreement notice below.
            return new PayMethod(TYPE_LOAN, "信用支付", cents + "宝点", "可用额度" + loanBalance + "宝点",
                    signed ? null : "首次使用需同意信用支付协议", listener);
        }

        /**
         * 宝点余额支付
         */
        public static PayMethod create(int quantity, OnPayBtnClickedListener listener) {
            return new PayMethod(TYPE_BALANCE, "宝点支付", quantity + "宝点", null, null, listener);
        }
    }

    /**
     * 额外的支付方式（如淘金币），由调用方给出类型、标题和说明
     */
    public static class ExtraPayMethod extends PayMethod {
        public ExtraPayMethod(String type, String title, String subTitle, OnPayBtnClickedListener listener) {
            // subTitle fills the first text line. The second line and the bottom text stay null.
            super(type, title, subTitle, null, null, listener);
        }
    }
}
