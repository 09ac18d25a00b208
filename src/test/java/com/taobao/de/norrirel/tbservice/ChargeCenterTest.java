/*
 * Drives the charge screen in Robolectric against TopGatewayServer and AlipayStandIn. open()
 * launches the screen through BaodianService, drains its queued for-result starts and waits until
 * payInfo is available. Each test then reads views by resource name and pays through
 * payThroughAlipay, which clicks pay, catches the started Alipay intent and feeds back
 * AlipayStandIn's answer. The static paid flag of TopGatewayServer decides how the payment ends,
 * so it is cleared before and after every test. awaitPopup advances the main looper clock before
 * waiting for the result popup, so poll intervals and timeouts pass in looper time rather than
 * real time.
 */
package com.taobao.de.norrirel.tbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.ServiceTestBase;
import com.taobao.de.norrirel.stub.AlipayStandIn;
import com.taobao.de.norrirel.stub.GatewayCharge;
import com.taobao.de.norrirel.stub.GatewaySignIn;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.taobao.de.norrirel.utils.ResourceUtils;
import com.taobao.de.norrirel.utils.SdkUtils;
import com.taobao.de.norrirel.views.BaodianLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** The charge centre against the gateway and Alipay stand-ins: balance, amount, Alipay, polling, result. */
@RunWith(RobolectricTestRunner.class)
public class ChargeCenterTest extends ServiceTestBase {

    /**
     * Kept so a test can drive the rest of the lifecycle (pause, resume, destroy) of the screen
     * that open() built; each call to open() replaces it.
     */
    private ActivityController<ChargeActivity> controller;

    @Before
    public void signIn() {
        // The paid flag and the recorded SDK events are both static, so they are cleared here and
        // every contains() check sees only this test's events.
        TopGatewayServer.setPaid(false);
        SdkUtils.events().clear();
        signIn("charge-user");
    }

    @After
    public void resetBilling() {
        // Cleared again afterwards so that a test failing while paid cannot leave later tests
        // paid.
        TopGatewayServer.setPaid(false);
    }

    @Test
    public void chargeCentrePaysPickedAmountAndReportsBack() throws Exception {
        ChargeActivity act = open();
        // Taken from the screen's own payInfo; it is used both for the expected row text and for
        // the expected balance after paying 200.
        int before = act.payInfo.balance;
        TextView balanceRow = act.findViewById(id("id_ali_de_bd_user_info_balance"));
        assertTrue(balanceRow.getText().toString(), balanceRow.getText().toString()
                .endsWith(before + str("ali_de_bd_string_charge_baodian_unit")));
        act.onBalanceLoaded(); // a second balance answer replaces the values shown
        // The row must equal prefix + balance + unit exactly, so a second answer must replace the
        // text rather than append to it.
        assertEquals(str("ali_de_bd_string_charge_user_balance") + before + str("ali_de_bd_string_charge_baodian_unit"),
                balanceRow.getText().toString());

        GridView grid = act.findViewById(id("ali_de_bd_gridview_charge_price_options"));
        // Position 1 is the option worth 200, as the later charge:200 event and the balance of
        // before + 200 confirm.
        grid.getAdapter().getView(1, null, grid).performClick();
        // Expected price: 200 times payInfo.price, divided by 100 and rounded up, gives
        // hundredths; dividing by 100 again gives the unit. For example, a price of 100 gives
        // ceil(20000 / 100.0) = 200, then 200 / 100 = 2.00.
        String price = String.format(Locale.getDefault(), "%.2f", Math.ceil(200 * act.payInfo.price / 100.0) / 100);
        String unit = str("ali_de_bd_string_charge_price_unit");
        assertEquals(str("ali_de_bd_string_charge_price_prefix") + price + unit,
                ((TextView) act.findViewById(id("ali_de_bd_gridview_charge_price"))).getText().toString());
        TextView pay = act.findViewById(id("id_ali_de_bd_charge_pay_btn"));
        assertEquals(str("ali_de_bd_string_charge_pay") + "(" + price + unit + ")", pay.getText().toString());

        // Set before paying, because paidAtAlipayOnly shows that the flag also shapes the Alipay
        // answer, not only the later polls.
        TopGatewayServer.setPaid(true);
        payThroughAlipay(act, pay);
        // Events are recorded as charge:<amount>:<paid>.
        assertTrue(SdkUtils.events().toString(), SdkUtils.events().contains("charge:200:true"));
        assertEquals(str("ali_de_bd_string_charge_result_success"), awaitPopup(act, 2));
        // Checked by asking the gateway directly rather than the screen, so the 200 must really
        // have been credited.
        assertEquals(before + 200, ApiService.getInstance().queryUserBalanceSync().balance);

        // After the success popup the screen finishes by itself within three seconds of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(act.isFinishing());
        // Destroying the screen and then idling the looper lets the back-operation result reach
        // the inherited handled list.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handled.toString(), handled.contains(BaodianService.BAODIAN_SERVICE_CHARGE_RESULT_USER_BACK_OPERATION));
    }

    @Test
    public void unpaidAlipayAnswerReportsFailureWithoutPolling() throws Exception {
        ChargeActivity act = open();
        payThroughAlipay(act, act.findViewById(id("id_ali_de_bd_charge_pay_btn")));
        assertTrue(SdkUtils.events().toString(), SdkUtils.events().contains("charge:100:false"));
        // A null pollTimer shows that polling never started after an unpaid Alipay answer.
        assertNull(act.pollTimer);
    }

    @Test
    public void pollingEndsInFailureWhenTheOrderCloses() throws Exception {
        ChargeActivity act = paidAtAlipayOnly();
        // Closing the order makes the next poll end in failure well before the timeout.
        GatewayCharge.closeOpenOrders();
        assertEquals(str("ali_de_bd_string_charge_result_fail"), awaitPopup(act, 2));
    }

    @Test
    public void pollingTimesOutWithUnknownResult() throws Exception {
        ChargeActivity act = paidAtAlipayOnly();
        // With the order neither paid nor closed, 60 seconds outlast the polling, which then gives
        // the unknown result and clears pollTimer.
        assertEquals(str("ali_de_bd_string_charge_result_unknown"), awaitPopup(act, 60));
        assertNull(act.pollTimer);
    }

    @Test
    public void secondPaymentPollsItsOwnOrder() throws Exception {
        ChargeActivity act = paidAtAlipayOnly();
        // The first order is closed, and the screen is paused and resumed around a second, paid
        // payment. The success popup therefore proves that polling follows the new order, not the
        // closed one.
        GatewayCharge.closeOpenOrders();
        controller.pause(); // Alipay opens over the screen
        TopGatewayServer.setPaid(true);
        payThroughAlipay(act, act.findViewById(id("id_ali_de_bd_charge_pay_btn")));
        controller.resume();
        assertEquals(str("ali_de_bd_string_charge_result_success"), awaitPopup(act, 2));
    }

    @Test
    public void loadingShownTwiceStaysHiddenAfterDismiss() {
        BaodianLoadingDialog loading = new BaodianLoadingDialog();
        // The dialog is attached to the decor view of a plain activity, so no charge screen is
        // involved.
        loading.create(Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView());
        loading.show();
        // Showing it twice and dismissing it once must still leave it hidden; the shows must not
        // stack.
        loading.show();
        loading.dismiss();
        // One second of looper time lets any delayed show or hide run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
    }

    @Test
    public void amountMustBeWholeHundreds() throws Exception {
        ChargeActivity act = open();
        EditText input = act.findViewById(id("ali_de_bd_gridview_charge_input_edit"));
        TextView warning = act.findViewById(id("ali_de_bd_gridview_charge_input_warning"));
        View submitWarning = act.findViewById(id("ali_de_bd_gridview_charge_submit_warning"));

        // 250 is not a whole hundred: paying is refused, the warning takes the alter colour, and a
        // click shows the submit warning without starting Alipay.
        input.setText("250");
        assertFalse(act.canPay());
        assertEquals(color("ali_de_bd_color_charge_input_warn_alter"), warning.getCurrentTextColor());
        act.findViewById(id("id_ali_de_bd_charge_pay_btn")).performClick();
        assertEquals(View.VISIBLE, submitWarning.getVisibility());
        assertNull(shadowOf(act).getNextStartedActivityForResult());

        // 300 is accepted, and the warning goes back to the normal colour.
        input.setText("300");
        assertTrue(act.canPay());
        assertEquals(color("ali_de_bd_color_charge_input_warn_normal"), warning.getCurrentTextColor());
    }

    @Test
    public void userWithoutAlipayIsSentToBindIt() throws Exception {
        String user = GatewaySignIn.userIdFor("charge-user");
        // The bound flag is static and kept per user, so it is restored in finally even when an
        // assertion fails.
        GatewaySignIn.setAlipayBound(user, false);
        try {
            ChargeActivity act = open();
            assertEquals(str("ali_de_bd_string_v2_charge_go_to_bind_alipay_txt"), ShadowToast.getTextOfLatestToast());
            ShadowActivity.IntentForResult bind = shadowOf(act).getNextStartedActivityForResult();
            assertEquals(BindAlipayActivity.class.getName(), bind.intent.getComponent().getClassName());
            // The charge screen starts binding with request code 2.
            assertEquals(2, bind.requestCode);
        } finally {
            GatewaySignIn.setAlipayBound(user, true);
        }
    }

    /** Alipay says paid, but billing is unpaid again before the order is polled. */
    private ChargeActivity paidAtAlipayOnly() throws Exception {
        ChargeActivity act = open();
        TopGatewayServer.setPaid(true);
        payThroughAlipay(act, act.findViewById(id("id_ali_de_bd_charge_pay_btn")));
        // The flag is unpaid again right after the answer, so later polls find the order unpaid
        // until it is closed or times out.
        TopGatewayServer.setPaid(false);
        return act;
    }

    private ChargeActivity open() throws Exception {
        // The launch is only recorded as a started intent, so the screen is built by hand from
        // that intent.
        BaodianService.getService().launchChargeCenter(Robolectric.buildActivity(Activity.class).setup().get());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
        final ChargeActivity act = controller.get();
        // Each call removes one recorded start, so afterwards payThroughAlipay sees only the
        // Alipay start.
        while (shadowOf(act).getNextStartedActivityForResult() != null) {
            // the start of this screen is queued there too
        }
        // A little looper time lets the balance answer be posted before waiting on payInfo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        await(() -> act.payInfo.isAvailable());
        return act;
    }

    private void payThroughAlipay(ChargeActivity act, View payButton) throws Exception {
        payButton.performClick();
        final ShadowActivity shadow = shadowOf(act);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The array lets the lambda keep the intent it found. The start may come only after posted
        // work runs, hence the wait.
        await(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        Intent alipay = started[0].intent;
        assertEquals(AlipayStandIn.ACTION_PAY, alipay.getAction());
        // The answer is built from the very intent the screen started, with the result code set by
        // AlipayStandIn.
        shadow.receiveResult(alipay, AlipayStandIn.resultCode(), AlipayStandIn.answer(alipay));
    }

    /** Advances the clock by seconds, then waits for the result popup and returns its text. */
    private String awaitPopup(ChargeActivity act, int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        final String[] text = new String[1];
        await(() -> {
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            // A missing or hidden popup, or one with empty text, keeps the wait going, so an empty
            // popup is never taken as the result.
            TextView tv = popup == null || !popup.isShowing() ? null
                    : popup.getContentView().findViewById(id("id_ali_de_bd_popup_notify_msg_tv"));
            return tv != null && (text[0] = tv.getText().toString()).length() > 0;
        });
        return text[0];
    }

    /**
     * Ids, strings and colours are all looked up by name with ResourceUtils against the test
     * application.
     */
    private int id(String name) {
        return ResourceUtils.getId(app, name);
    }

    private String str(String name) {
        return ResourceUtils.getString(app, name);
    }

    private int color(String name) {
        return app.getResources().getColor(ResourceUtils.getColorId(app, name));
    }
}
