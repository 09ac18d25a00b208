/*
 * Runs a purchase from the engine side. An AlibabaPaymentProvider with handle 7 is initialized and
 * logged in, and consume() starts the consume screen from the host activity. The test builds that
 * screen from the recorded intent, pays with Alipay and confirms the result, then reads the
 * onConsumeComplete call that ShadowEngineNatives recorded. Globals, the engine natives and the
 * paid flag are all static, so they are reset around each test.
 */
package com.taobao.de.norrirel.tbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cydevan.fusion.Globals;
import com.cydevan.skynest.payment.Payment.PurchaseStatus;
import com.cydevan.skynest.payment.alibaba.AlibabaPaymentProvider;
import com.cydevan.skynest.payment.alibaba.ShadowEngineNatives;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.stub.TopGatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Buying an item through the engine plug-in: consume, the consume screen, Alipay, onConsumeComplete. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cydevan.skynest.payment.alibaba", shadows = ShadowEngineNatives.class)
public class ConsumeJobTest {

    private Activity host;
    private AlibabaPaymentProvider provider;

    @Before
    public void initialize() throws Exception {
        // Both static recorders are cleared first, so consumeCall can only find this test's call.
        ShadowEngineNatives.reset();
        Globals.reset();
        TopGatewayServer.start();
        // buy() reads the consume screen from this activity's started intents.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Globals.setActivity(host);
        provider = new AlibabaPaymentProvider(7L);
        provider.initialize("key1", "secret1");
        // Login must succeed here; otherwise every purchase would fail for a reason other than
        // payment.
        assertEquals(BaodianService.LOGIN_SUCCESS, BaodianService.getService().LoginWithAuthCode("buyer"));
    }

    @After
    public void release() {
        TopGatewayServer.setPaid(false);
        BaodianService.getService().releaseService();
        Globals.reset();
    }

    @Test
    public void unpaidPurchaseEndsFailed() {
        assertEquals(PurchaseStatus.FAILED, buy());
    }

    @Test
    public void paidPurchaseEndsSuccess() {
        TopGatewayServer.setPaid(true);
        assertEquals(PurchaseStatus.SUCCESS, buy());
    }

    /** Buys item-1 (300, Alipay only), answers Alipay, confirms the result and returns the engine's status. */
    private PurchaseStatus buy() {
        provider.consume("item-1", ConsumeTokens.of("amount", 300, "option", 16));
        ActivityController<ConsumeActivity> c = Robolectric.buildActivity(ConsumeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ConsumeActivity a = c.get();
        // With no previous view, the first shown view ends the wait.
        ConsumeTestBase.awaitView(a, null);
        ConsumePayResultTest.answer(a, ConsumePayResultTest.alipay(a));
        ConsumeTestBase.view(a, "ali_de_bd_v3_result_btn").performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // The completion is not read at once but awaited until it is recorded.
        assertTrue(ShadowEngineNatives.await(() -> consumeCall() != null));
        assertEquals("item-1", consumeCall().token);
        // The call must carry the consumed item and the provider's handle 7.
        assertEquals(7L, consumeCall().handle);
        return consumeCall().status;
    }

    /**
     * Returns the first recorded onConsumeComplete, or null while none has been recorded yet.
     */
    private static ShadowEngineNatives.Call consumeCall() {
        for (ShadowEngineNatives.Call call : ShadowEngineNatives.calls()) {
            if (call.name.equals("onConsumeComplete")) {
                return call;
            }
        }
        return null;
    }
}
