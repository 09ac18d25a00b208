/*
 * Opens the consume screen on signed tokens from ConsumeTokens and checks which view and which pay
 * buttons follow from option, deposit, credit and the coin or Tmall fields. types() fixes the
 * amount at 300, and loan() adds a credit user with a credit limit of 500. payTypes lists the
 * visible pay buttons in tree order. The last test builds three views on their own against the
 * test application.
 */
package com.taobao.de.norrirel.tbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.de.norrirel.views.BaodianOptionalView;
import com.taobao.de.norrirel.views.BaodianPayBtnContainer;
import com.taobao.de.norrirel.views.HorizontalRepeatImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** resolvePayMode / buildConsumeInfo: which view each token gives (option bits: 1 loan, 2 coin, 4 Tmall, 8 Baodian, 16 Alipay). */
@RunWith(RobolectricTestRunner.class)
public class ConsumePayModeTest extends ConsumeTestBase {

    @Test
    public void tmallPointsGetTheirOwnView() {
        // Option 28 = 4 + 8 + 16 allows Tmall points, and 300 of them against an amount of 300
        // leads straight to the result view with the extra pay method button.
        ConsumeActivity a = open(ConsumeTokens.of("amount", 300, "option", 28, "deposit", 500,
                "tmall_consume", 300, "tmall_limit", 500));
        assertTrue(current(a) instanceof ResultFragment);
        assertEquals("使用300天猫积分支付", headMsg(a));
        assertEquals(string(a, "ali_de_bd_string_v3_consume_extra_paymethod_btn_text"),
                text(a, "ali_de_bd_v3_result_btn"));
    }

    @Test
    public void payButtonsFollowDepositLoanAndOption() {
        // deposit covers the amount: Baodian if allowed, else Alipay
        assertEquals(Arrays.asList("Balance"), types("option", 24, "deposit", 500));
        // Option 16 masks off the Baodian bit 8, so even a deposit of 500 gives no Balance button.
        assertEquals(Arrays.asList("Alipay"), types("option", 16, "deposit", 500));
        // deposit plus loan covers it: Alipay and Loan (mode 25, with deposit; 17 without), coins as an extra
        ConsumeActivity a = open(loan("option", 27, "deposit", 100, "sns_consume", 120, "sns_limit", 200));
        assertEquals(Arrays.asList("SnSCoin", "Alipay", "Loan"), payTypes(a));
        assertEquals(View.VISIBLE, view(a, "ali_de_bd_v3_credit_protocal_view").getVisibility());
        assertEquals("使用100宝点余额抵扣", firstButtonText(a));
        a = open(loan("option", 17, "deposit", 0, "credit", 50));
        assertEquals(Arrays.asList("Alipay", "Loan"), payTypes(a));
        // No deposit and a debt of 50: the Alipay button charges 300 + 50 = 350 hundredths, shown
        // as 3.50.
        assertEquals("3.50元", text(a, "ali_de_bd_v3_id_btn_text1"));
        // some deposit, no debt (mode 24): Alipay for the rest
        a = open(ConsumeTokens.of("amount", 300, "option", 24, "deposit", 100));
        assertEquals(Arrays.asList("Alipay"), payTypes(a));
        // Alipay charges the rest: 300 - 100 = 200, shown as 2.00.
        assertEquals("2.00元", text(a, "ali_de_bd_v3_id_btn_text1"));
        // debt and nothing else (mode 16): the debt is paid with the price
        a = open(ConsumeTokens.of("amount", 300, "option", 16, "credit", 50));
        assertEquals("您有50宝点欠款，将在本次支付中一并偿还", firstButtonText(a));
        // The debt is added to the price: 300 + 50 = 350, shown as 3.50.
        assertEquals("3.50元", text(a, "ali_de_bd_v3_id_btn_text1"));
    }

    @Test
    public void noUsablePayMethodShowsAnError() {
        // Alipay masked away by the option
        ConsumeActivity a = open(ConsumeTokens.of("amount", 300, "option", 8));
        // Option 8 leaves only Baodian, and with no deposit nothing can pay.
        assertEquals("没有可用的消费方式", headMsg(a));
        // loan mode masked down to Baodian while the deposit is short
        a = open(loan("option", 8, "deposit", 100));
        // Deposit 100 is short of 300 and the loan and Alipay bits are off. This time the message
        // is compared with its resource string.
        assertEquals(string(a, "ali_de_bd_string_v3_consume_no_pay_method_error"), headMsg(a));
        assertTrue(current(a) instanceof ResultFragment);
    }

    @Test
    public void payViewsTakeAThirdButtonAndNoIcons() {
        // The views are built outside any screen, with a null attribute set.
        BaodianPayBtnContainer buttons = new BaodianPayBtnContainer(app, null);
        for (int i = 0; i < 3; i++) {
            buttons.addView(new TextView(app));
        }
        assertEquals(4, buttons.getChildCount()); // the one separator goes between the first two
        BaodianOptionalView option = new BaodianOptionalView(app, null);
        option.toggle();
        assertTrue(option.isChecked());
        assertFalse(new HorizontalRepeatImageView(app, null).willNotDraw());
    }

    private java.util.List<String> types(Object... kv) {
        // amount 300 is appended after the given pairs. JSONObject.put keeps the last value, so a
        // caller cannot override the amount here.
        Object[] all = Arrays.copyOf(kv, kv.length + 2);
        all[kv.length] = "amount";
        all[kv.length + 1] = 300;
        return payTypes(open(ConsumeTokens.of(all)));
    }

    /** A credit user of an app with credit, amount 300, credit limit 500. */
    private static String loan(Object... kv) {
        // The given pairs come after the base, so a repeated key such as amount overrides the base
        // value.
        Object[] base = {"amount", 300, "credit_limit", 500, "is_app_credit", true, "is_user_credit", true};
        Object[] all = Arrays.copyOf(base, base.length + kv.length);
        System.arraycopy(kv, 0, all, base.length, kv.length);
        return ConsumeTokens.of(all);
    }

    private static String firstButtonText(ConsumeActivity a) {
        // Reads the first text line inside the button texts group of the current view.
        ViewGroup texts = (ViewGroup) view(a, "ali_de_bd_v3_button_texts");
        return ((TextView) texts.getChildAt(0)).getText().toString();
    }
}
