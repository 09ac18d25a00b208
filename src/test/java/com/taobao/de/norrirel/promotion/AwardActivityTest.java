/*
 * Drives the lottery page from start to finish under Robolectric. launchLotteryPage asks the
 * gateway for permission, answers the listener and starts AwardActivity with a url extra. Building
 * that activity loads a javascript gameSdk call whose arguments come from the app key, the part
 * id, the signed-in user and the session token. The close URL finishes the page, and a message
 * then reaches the host handler recorded in ServiceTestBase. A part without permission answers
 * FALSE and starts nothing, and an intent that lacks parameters is refused with a toast.
 */
package com.taobao.de.norrirel.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cydevan.skynest.payment.alibaba.ShadowEngineNatives;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.tbservice.AwardActivity;
import com.taobao.de.norrirel.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The lottery page: launched through BaodianService, initialised from the gateway, closed by its close URL. */
@RunWith(RobolectricTestRunner.class)
public class AwardActivityTest extends PromotionTestBase {

    @Test
    public void lotteryPageCallsGameSdkAndReportsBackOnClose() throws Exception {
        Rec rec = new Rec();
        // The 3 passed here shows up again after the '#' of the M-prefixed hex argument checked
        // below.
        service.launchLotteryPage(app, "lottery_main", 3, rec);
        await(rec);
        assertEquals(Boolean.TRUE, rec.value);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AwardActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").startsWith("https://"));

        ActivityController<AwardActivity> controller = Robolectric.buildActivity(AwardActivity.class, intent).setup();
        WebView web = controller.get().findViewById(ResourceUtils.getId(app, "ali_de_bd_award_webview"));
        // The javascript call may arrive after setup, so the looper runs until the last loaded URL
        // becomes a javascript: URL.
        ShadowEngineNatives.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        String js = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:gameSdk('key1','lottery_main','";
        assertTrue(js, js.startsWith(prefix));
        // Expects, each quoted and comma separated: a number, the user id from getCurrUserId, then
        // 'M' followed by hex digits and '#3'.
        assertTrue(js, js.matches(".*'[0-9]+','" + service.getCurrUserId() + "','M[0-9a-f]+#3','.*"));
        String token = AuthManager.getInstance().getLoginInfo().getToken();
        // The token is first checked to contain no quotes or other special characters, so the
        // plain endsWith comparison is meaningful.
        assertTrue(js, token.matches("[A-Za-z0-9_.-]+") && js.endsWith("','" + token + "')"));

        // Handing the close URL to the WebViewClient takes the place of the page navigating there,
        // and the activity must then be finishing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://sdk-close.example/h5/lucky_draw/close");
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // The posted message lands in handled only after the main looper runs, so the check waits
        // until after destroy and idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handled.toString(), handled.contains(2021));
    }

    @Test
    public void lotteryPageStaysClosedWithoutPermission() throws Exception {
        Rec rec = new Rec();
        service.launchLotteryPage(app, "lottery_old", 3, rec);
        await(rec);
        assertEquals(Boolean.FALSE, rec.value);
        // No started activity shows that the page is never opened when permission is refused.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageRefusesMissingParametersWithToast() {
        // The intent carries only account_id and try_max, so setup has to end with the
        // invalid-params toast.
        Intent intent = new Intent(app, AwardActivity.class).putExtra("account_id", "u1").putExtra("try_max", "3");
        Robolectric.buildActivity(AwardActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResourceUtils.getString(app, "ali_de_bd_string_v2_jili_invailable_params"),
                ShadowToast.getTextOfLatestToast());
    }
}
