/*
 * Covers the end of a payment: the Alipay answer, the gateway's answer for a loan payment, and how
 * often the follow prompt appears. alipay() clicks Alipay and waits for the for-result start with
 * request code 10000. answer() hands that intent to AlipayStandIn, delivers its result and idles
 * the looper so the screen reacts before the asserts; ConsumeJobTest reuses both helpers. The
 * result codes seen here are 2001 for success, 2002 for failure and 2004 for cancel.
 */
package com.taobao.de.norrirel.tbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.taobao.de.norrirel.stub.AlipayStandIn;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.taobao.de.norrirel.utils.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The end of a payment: the Alipay answer, the gateway's pay answer, the follow-Alipay prompt. */
@RunWith(RobolectricTestRunner.class)
public class ConsumePayResultTest extends ConsumeTestBase {

    @Test
    public void alipayCancelEndsAt2004AndUnpaidFails() {
        AlipayStandIn.setCancelled(true);
        ConsumeActivity a = open(ConsumeTokens.of("amount", 300, "option", 16));
        Intent started = alipay(a);
        // Amount 300 goes to Alipay as total_fee 3.00, so amounts are in hundredths.
        assertTrue(started.getStringExtra("order_info").contains("total_fee=\"3.00\""));
        answer(a, started);
        // A cancelled answer finishes the screen with 2004.
        assertTrue(a.isFinishing());
        assertEquals(2004, a.resultCode);

        AlipayStandIn.setCancelled(false);
        a = open(ConsumeTokens.of("amount", 300, "option", 16));
        answer(a, alipay(a));
        // An answer that is not cancelled but unpaid gives the fail view, 2002, and a record event
        // of type, amount and paid flag.
        assertEquals(string(a, "ali_de_bd_string_v2_consume_result_fail"), headMsg(a));
        assertEquals(2002, a.resultCode);
        assertTrue(SdkUtils.events().contains("record:Alipay:300:false"));
    }

    @Test
    public void gatewayPayFailsUnpaidAndSucceedsPaid() {
        // Option 25 = 1 + 8 + 16 with deposit 100 and shortage 200: the Loan button pays 100 from
        // the balance and 200 on loan, as the two record events show.
        String token = ConsumeTokens.of("amount", 300, "option", 25, "deposit", 100, "shortage", 200,
                "credit_limit", 500, "is_app_credit", true, "is_user_credit", true);
        ConsumeActivity a = open(token);
        pay(a, "Loan");
        assertEquals(string(a, "ali_de_bd_string_v2_consume_result_fail"), headMsg(a));
        assertEquals(2002, a.resultCode);

        // Once paid, the same token gives the success view and 2001.
        TopGatewayServer.setPaid(true);
        a = open(token);
        pay(a, "Loan");
        assertEquals(string(a, "ali_de_bd_string_v2_consume_result_ok"), headMsg(a));
        assertEquals(2001, a.resultCode);
        assertTrue(SdkUtils.events().containsAll(java.util.Arrays.asList(
                "record:Balance:100:true", "record:Loan:200:true")));
        view(a, "ali_de_bd_v3_result_btn").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void followPromptAtMostOncePer300Seconds() {
        ConsumeActivity a = open(ConsumeTokens.of("amount", 300, "option", 24, "deposit", 500,
                "public_is_recommend", true));
        a.showResult(2001, null, null);
        CheckBox hint = (CheckBox) view(a, "ali_de_bd_v3_result_hint_checkbox");
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Unchecking the box leaves followPrompted false.
        hint.setChecked(false);
        assertEquals(false, a.followPrompted);

        // A second result within 300 seconds hides the box.
        a.showResult(2001, null, null);
        assertEquals(View.GONE, view(a, "ali_de_bd_v3_result_hint_checkbox").getVisibility());

        // Backdating the stored time by 301 seconds, just over the 300-second gap, makes the box
        // show again.
        a.getSharedPreferences("ccfatc", Context.MODE_PRIVATE).edit()
                .putLong("ccfatt", System.currentTimeMillis() - 301000L).commit();
        a.showResult(2001, null, null);
        assertEquals(View.VISIBLE, view(a, "ali_de_bd_v3_result_hint_checkbox").getVisibility());
    }

    /** Clicks Alipay and returns the intent started for the Alipay app. */
    static Intent alipay(ConsumeActivity a) {
        click(a, "Alipay");
        Intent[] started = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            // Only the start with request code 10000 is kept. Each call removes one recorded
            // start, so other starts are skipped.
            if (next != null && next.requestCode == 10000) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Hands the started intent to the Alipay stand-in and delivers its answer. */
    static void answer(ConsumeActivity a, Intent started) {
        shadowOf(a).receiveResult(started, AlipayStandIn.resultCode(), AlipayStandIn.answer(started));
        // current() idles the main looper, so the answer is handled before the caller asserts.
        current(a);
    }
}
