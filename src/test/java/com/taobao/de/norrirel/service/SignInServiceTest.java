/*
 * Covers sign-in and its error paths. Switching accounts clears the stored session, and an empty
 * code or a denied OAuth callback reports LOGIN_ERR_CODE_NEED_AUTH. The auth web page takes over
 * the callback URL and reports an interruption when the user leaves it with Back. Identity calls
 * need a signed-in user, and ConsumeActivity shows a no-network message when there is no
 * connection. Results posted by the service arrive on the main looper in handled, so tests await
 * that list before asserting.
 */
package com.taobao.de.norrirel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydevan.skynest.payment.alibaba.ShadowEngineNatives;
import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.auth.AuthWapActivity;
import com.taobao.de.norrirel.stub.GatewaySignIn;
import com.taobao.de.norrirel.tbservice.ConsumeActivity;
import com.taobao.de.norrirel.utils.ResourceUtils;
import com.taobao.de.norrirel.utils.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-in rules and error paths of BaodianService, the auth page and the base screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInServiceTest extends ServiceTestBase {

    /**
     * Prefix of the OAuth redirect; the tests append a query that carries error instead of code.
     */
    private static final String CALLBACK = "gamecenter://oauth.m.taobao.com/callback?";

    @Test
    public void switchAccountForgetsTheSignedInUser() {
        assertEquals(BaodianService.LOGIN_SUCCESS, service.LoginWithAuthCode("first"));
        service.switchAccount();
        // Both the auth token and the stored user id must be gone, so that neither part of the
        // session is left behind.
        assertNull(AuthManager.getInstance().getSession().getAuthToken(app));
        assertNull(AuthManager.getInstance().getSession().getStoredUserId());
    }

    @Test
    public void emptyOrMissingAuthCodeNeedsAuthAgain() {
        // An empty code is refused directly and leaves no token behind.
        assertEquals(BaodianService.LOGIN_ERR_CODE_NEED_AUTH, service.LoginWithAuthCode(""));
        assertNull(AuthManager.getInstance().getSession().getAuthToken(app));
        // A callback carrying error is reported asynchronously through the host handler, so the
        // test waits for the first handled code.
        service.loginFromAuth(CALLBACK + "error=access_denied");
        await(() -> !handled.isEmpty());
        assertEquals(Integer.valueOf(BaodianService.LOGIN_ERR_CODE_NEED_AUTH), handled.get(0));
    }

    @Test
    public void authPageWithoutCodeStaysAndReportsAnInterruptionOnBack() {
        Intent intent = new Intent(app, AuthWapActivity.class).putExtra("url", "https://oauth.taobao.com/authorize");
        ActivityController<AuthWapActivity> c = Robolectric.buildActivity(AuthWapActivity.class, intent).setup();
        WebView web = ShadowEngineNatives.webView(c.get().getWindow().getDecorView());
        // Ordinary pages are left to the WebView (false); only the callback prefix is taken over
        // (true).
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://login.m.taobao.com/"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CALLBACK + "error=denied"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A callback without a code shows the network-error toast and leaves the page open.
        assertEquals(ResourceUtils.getString(app, "ali_de_bd_network_error"), ShadowToast.getTextOfLatestToast());
        assertFalse(c.get().isFinishing());
        // Only backing out ends the flow, and the interruption code reaches the host after the
        // activity is destroyed.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        await(() -> !handled.isEmpty());
        assertEquals(Integer.valueOf(BaodianService.LOGIN_ERR_USERI_INTTERUPT), handled.get(0));
    }

    @Test
    public void identityCalls() throws Exception {
        try {
            // With no user signed in, getCurrUserId throws BaodianException with code 1004.
            service.getCurrUserId();
            fail("no user");
        } catch (BaodianException e) {
            assertEquals("1004", e.getErrCode());
        }
        service.LoginWithAuthCode("me");
        // userIdFor gives the id the gateway assigns to this code, and the nick is that id with
        // 'tb_' in front.
        String id = GatewaySignIn.userIdFor("me");
        assertEquals(id, service.getCurrUserId());
        assertEquals("tb_" + id, service.getUserNick());
        BaodianService.ctrlClick("share", "feed", "1");
        // The last recorded event joins the arguments as 'click:share:feed,1': kind, then first
        // and second with a colon, then the rest with a comma.
        assertEquals("click:share:feed,1", SdkUtils.events().get(SdkUtils.events().size() - 1));
    }

    @Test
    public void screenWithoutNetworkShowsTheNoNetworkMessage() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the screen find no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, ConsumeActivity.class).putExtra("tokenInfo", "1-e30-0");
        ConsumeActivity a = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
        String text = ResourceUtils.getString(app, "ali_de_bd_no_network_connection");
        // The message may appear after setup, so the view tree is searched repeatedly until a
        // TextView with exactly that text shows up.
        await(() -> find(a.getWindow().getDecorView(), TextView.class, text) != null);
    }

    /**
     * Depth-first search from v for the first view of the given type whose text equals text, or
     * any view of that type when text is null; it returns null if nothing matches, and a non-null
     * text requires the type to be a TextView because of the cast.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The loop condition also serves as the ViewGroup check, so leaf views skip the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
