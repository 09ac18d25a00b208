/*
 * Tests the payment provider's sign-in flow end to end against TopGatewayServer, with its native
 * callbacks recorded by ShadowEngineNatives. Each test resets the recorded calls, SDK events and
 * Globals, starts the server, builds a host activity, and initialises a provider with handle 7 and
 * key1/secret1. The tests drive provider.login, deinitialize and the Globals lifecycle dispatches.
 * They then use await to pump the main looper until the expected number of native calls appears in
 * calls(). Finally they check each call's status, alias id (derived from the auth code through
 * GatewaySignIn.userIdFor), token, handle and SDK version.
 */
package com.cydevan.skynest.payment.alibaba;

import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.await;
import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.cydevan.fusion.Globals;
import com.cydevan.skynest.payment.Payment.PurchaseStatus;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.auth.AuthWapActivity;
import com.taobao.de.norrirel.model.BaodianUserInfo;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.stub.GatewaySignIn;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.taobao.de.norrirel.utils.SdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.Arrays;

/** The engine plug-in's jobs against the gateway stand-in, the engine's native side shadowed. */
@DoNotInstrument
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cydevan.skynest.payment.alibaba", shadows = ShadowEngineNatives.class)
public class EngineSignInTest {

    /**
     * The redirect URI the auth page must carry. Appending code=... to it forms the callback URL
     * that the web view or an intent hands back.
     */
    private static final String CALLBACK = "gamecenter://oauth.m.taobao.com/callback?";

    private Activity host;
    private AlibabaPaymentProvider provider;

    @Before
    public void initialize() throws Exception {
        // Clears state left by an earlier test before the server starts, so calls().size() counts
        // only this test's callbacks.
        ShadowEngineNatives.reset();
        SdkUtils.events().clear();
        Globals.reset();
        TopGatewayServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Globals.setActivity(host);
        // Every native callback must echo this handle, as the assertion on login.handle checks.
        provider = new AlibabaPaymentProvider(7L);
        provider.initialize("key1", "secret1");
    }

    @After
    public void release() {
        // BaodianService is a shared singleton, so it is released after every test.
        BaodianService.getService().releaseService();
        Globals.reset();
    }

    @Test
    public void loginWithoutTokenSignsInThroughTheAuthPage() {
        provider.login("game-token");
        // no token: the auth page opens and 1003 reaches the engine at once as CANCELED
        assertTrue(await(() -> calls().size() == 1));
        assertEquals(PurchaseStatus.CANCELED, calls().get(0).status);
        // Pops the intent that login started; the null check at the end of the stored-token test
        // relies on this queue.
        Intent auth = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthWapActivity.class.getName(), auth.getComponent().getClassName());
        Uri page = Uri.parse(auth.getStringExtra("url"));
        assertEquals("key1", page.getQueryParameter("client_id"));
        assertEquals(CALLBACK, page.getQueryParameter("redirect_uri"));

        // The auth activity is built from that very intent, so it loads the page whose URL was
        // just checked.
        ActivityController<AuthWapActivity> controller = Robolectric.buildActivity(AuthWapActivity.class, auth).setup();
        WebView web = ShadowEngineNatives.webView(controller.get().getWindow().getDecorView());
        // True means the client intercepted the callback instead of loading it. The code abc is
        // what the second native call's alias id is derived from.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CALLBACK + "code=abc"));
        assertTrue(await(() -> controller.get().isFinishing()));
        controller.pause().stop().destroy();

        // The second call is the sign-in result. It is PENDING, carries the game token passed to
        // login, and has an alias id derived from the code.
        assertTrue(await(() -> calls().size() == 2));
        ShadowEngineNatives.Call login = calls().get(1);
        assertEquals(PurchaseStatus.PENDING, login.status);
        assertEquals(GatewaySignIn.userIdFor("abc"), login.aliasId);
        assertEquals("game-token", login.token);
        assertEquals(7L, login.handle);
        assertEquals("android_1.3.3.0", login.sdkVersion);
    }

    @Test
    public void redirectHandedToTheEngineSignsInWithItsCode() {
        provider.login("game-token");
        assertTrue(await(() -> calls().size() == 1));
        // Delivers the redirect as a new intent through Globals, bypassing the auth page. The
        // extra state parameter does not change the alias id.
        Globals.dispatchNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(CALLBACK + "code=xyz&state=1")));
        assertTrue(await(() -> calls().size() == 2));
        assertEquals(PurchaseStatus.PENDING, calls().get(1).status);
        assertEquals(GatewaySignIn.userIdFor("xyz"), calls().get(1).aliasId);
    }

    @Test
    public void loginWithStoredTokenIsSilentAndAnExpiredTokenFails() {
        // Signing in with a code first stores a session, so the next login finds a token, reports
        // PENDING as its first call and opens no page.
        assertEquals(BaodianService.LOGIN_SUCCESS, BaodianService.getService().LoginWithAuthCode("silent"));
        provider.login("t1");
        assertTrue(await(() -> calls().size() == 1));
        assertEquals(PurchaseStatus.PENDING, calls().get(0).status);
        assertEquals(GatewaySignIn.userIdFor("silent"), calls().get(0).aliasId);

        // Once the server expires the session, login reports FAILED, drops the local token and
        // starts no auth activity.
        TopGatewayServer.expireSessions();
        provider.login("t2");
        assertTrue(await(() -> calls().size() == 2));
        assertEquals(PurchaseStatus.FAILED, calls().get(1).status);
        assertNull(AuthManager.getInstance().getSession().getAuthToken(host));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void userInfoComesFromTheGatewayOrIsNullWithoutSession() {
        // Single-element arrays let the callbacks write results that the test thread then reads.
        BaodianUserInfo[] got = new BaodianUserInfo[1];
        boolean[] done = new boolean[1];
        BaodianService.getService().getUserInfo(info -> {
            got[0] = info;
            done[0] = true;
        });
        assertTrue(await(() -> done[0]));
        // Without a session, the listener is still called, with null.
        assertNull(got[0]);

        BaodianService.getService().LoginWithAuthCode("info");
        done[0] = false;
        BaodianService.getService().getUserInfo(info -> {
            got[0] = info;
            done[0] = true;
        });
        assertTrue(await(() -> done[0]));
        String id = GatewaySignIn.userIdFor("info");
        assertEquals(id, got[0].getUserId());
        assertEquals("tb_" + id, got[0].getUserNick());
        assertEquals("android_1.3.3.0", got[0].getSdkVersionCode());
        // After getUserInfo, the service's nick matches the one the gateway returned.
        assertEquals("tb_" + id, BaodianService.getService().getUserNick());
    }

    @Test
    public void lifecycleTracksPagesReportsAnInterruptedAuthOnceAndReleasesOnDestroy() {
        Globals.dispatchPause();
        Globals.dispatchResume();
        // A pause followed by a resume records a page leave and then a page enter, in that order.
        assertEquals(Arrays.asList("pageLeave:Game_Bd_Page", "pageEnter:Game_Bd_Page"), SdkUtils.events());

        provider.login("t");
        assertTrue(await(() -> calls().size() == 1));
        // back from the auth page without a code: 1005, once
        Globals.dispatchPause();
        Globals.dispatchResume();
        // The second resume must not report the interrupted auth again.
        Globals.dispatchResume();
        // Waiting for at least two calls and then asserting exactly two catches a repeat already
        // recorded by the second resume.
        assertTrue(await(() -> calls().size() >= 2));
        assertEquals(2, calls().size());
        assertEquals(PurchaseStatus.CANCELED, calls().get(1).status);

        // Destroy drops the service's context and handler.
        Globals.dispatchDestroy();
        assertNull(BaodianService.getService().getAppContext());
        assertNull(BaodianService.getService().getAppHandler());
    }

    @Test
    public void deinitializeLogsOutAndUnregisters() {
        BaodianService.getService().LoginWithAuthCode("bye");
        // Deinitialize must unregister the provider and clear the stored access token, the session
        // token and the stored user id.
        provider.deinitialize();
        assertFalse(Globals.listeners().contains(provider));
        assertNull(host.getSharedPreferences("ali_de_bd_auth", 0).getString("access_token", null));
        assertNull(AuthManager.getInstance().getSession().getAuthToken(host));
        assertNull(AuthManager.getInstance().getSession().getStoredUserId());
    }
}
