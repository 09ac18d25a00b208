/*
 * Opens the consume screen on tokens that are refused or that describe an error state, and checks
 * the view shown, what its button does and the result code the screen finishes with.
 */
package com.taobao.de.norrirel.tbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.de.norrirel.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A token TokenBean refuses: error view (2002), too many unconfirmed orders (2005), Alipay not bound. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeTokenErrorTest extends ConsumeTestBase {

    @Test
    public void invalidTokenShowsTheErrorViewAndFails() {
        String good = ConsumeTokens.of("amount", 300, "option", 24, "deposit", 500);
        // The Base64 body has no '-', because '+' and '/' were replaced, so lastIndexOf finds the
        // checksum separator. Writing 1 there breaks the checksum.
        ConsumeActivity a = open(good.substring(0, good.lastIndexOf('-')) + "-1");
        assertEquals(Constants.errorMessages.get("UNKNOWN_ERROR"), headMsg(a));
        view(a, "ali_de_bd_v3_result_btn").performClick();
        assertTrue(a.isFinishing());
        assertEquals(2002, a.resultCode);
    }

    @Test
    public void tooManyUnconfirmedOrdersFinishesAt2005() {
        // With option 0 and this pay_error_msg, the screen finishes with 2005 without any click.
        ConsumeActivity a = open(ConsumeTokens.of("option", 0, "pay_error_msg", "USER_UNENABLED_EXCESSIVE"));
        assertTrue(a.isFinishing());
        assertEquals(2005, a.resultCode);
    }

    @Test
    public void unboundAlipayOffersTheBindingPage() {
        // With enable_pay false, the result button opens BindAlipayActivity and finishes the
        // screen.
        ConsumeActivity a = open(ConsumeTokens.of("amount", 300, "option", 24, "enable_pay", false));
        assertTrue(headMsg(a).contains("尚未绑定支付宝"));
        view(a, "ali_de_bd_v3_result_btn").performClick();
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
