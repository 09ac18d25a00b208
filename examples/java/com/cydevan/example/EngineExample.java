package com.cydevan.example;

import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.await;
import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.calls;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydevan.fusion.Globals;
import com.cydevan.skynest.payment.alibaba.AlibabaPaymentProvider;
import com.cydevan.skynest.payment.alibaba.ShadowEngineNatives;
import com.taobao.de.norrirel.auth.AuthWapActivity;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.taobao.de.norrirel.tbservice.ConsumeActivity;
import com.taobao.de.norrirel.utils.SdkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;

/**
 * The game engine's part: a host activity handed to the engine globals, the gateway stand-in, the
 * payment plug-in through initialize, login (the sign-in redirect delivered as the browser would),
 * consume, onPause/onResume and deinitialize. Every native callback the engine receives is printed.
 * Run: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cydevan.skynest.payment.alibaba", shadows = ShadowEngineNatives.class)
public class EngineExample {

    @Test
    public void run() throws Exception {
        ShadowEngineNatives.reset();
        ShadowEngineNatives.print = true;

        // the engine's host activity
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Globals.setActivity(game);
        System.out.println("gateway stand-in at " + TopGatewayServer.start());

        AlibabaPaymentProvider provider = new AlibabaPaymentProvider(1L);
        provider.initialize("example-app-key", "example-app-secret");
        BaodianService service = BaodianService.getService();
        System.out.println("initialized: sdk " + service.getSDKVersionCode() + ", channel " + service.getChannelID());

        // login: no stored token, so the plug-in reports 1003 at once and opens the auth page
        provider.login("game-login-token");
        await(() -> calls().size() >= 1);
        Intent authIntent = shadowOf(game).getNextStartedActivity();
        System.out.println("auth page opened: " + authIntent.getStringExtra("url"));

        // the browser follows the gateway's redirect to the callback URL with the code
        ActivityController<AuthWapActivity> auth = Robolectric.buildActivity(AuthWapActivity.class, authIntent).setup();
        WebView web = webView(auth.get().getWindow().getDecorView());
        String redirect = service.getCallBackUrl() + "code=example-code";
        System.out.println("browser redirect: " + redirect);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        await(() -> auth.get().isFinishing());
        auth.pause().stop().destroy();
        await(() -> calls().size() >= 2);
        System.out.println("signed in: user " + service.getCurrUserId() + " (" + service.getUserNick() + ")");

        // consume: the plug-in opens the consume screen for a signed consume token
        provider.consume("item-1", consumeToken(300, 24));
        Intent consumeIntent = shadowOf(game).getNextStartedActivity();
        System.out.println("consume screen opened: " + consumeIntent.getComponent().getShortClassName());
        ActivityController<ConsumeActivity> consume = Robolectric.buildActivity(ConsumeActivity.class, consumeIntent)
                .setup();
        // ==== LEAD: the consume run (pay with Alipay, the stand-in answers unpaid) goes here; ====
        // ==== until then the player leaves the consume screen.                                  ====
        int before = calls().size();
        await(() -> {
            consume.get().onBackPressed();
            return consume.get().isFinishing();
        });
        consume.pause().stop().destroy();
        await(() -> calls().size() > before);

        // ==== LEAD: charge centre, lottery, affiliate link and social calls go here. ====

        // the engine's activity goes to the background and comes back
        Globals.dispatchPause();
        Globals.dispatchResume();
        System.out.println("tracked events: " + SdkUtils.events());

        provider.deinitialize();
        System.out.println("deinitialized; native callbacks received: " + calls().size());
        Globals.reset();
    }

    /** A consume token as the game server signs it: version-Base64(GBK JSON)-hex CRC32. */
    private static String consumeToken(int amount, int option) throws Exception {
        String json = new JSONObject().put("amount", amount).put("option", option).put("deposit", 0)
                .put("enable_pay", true).toString();
        String prefix = "1-" + Base64.getEncoder().encodeToString(json.getBytes(Charset.forName("GBK")))
                .replace('+', '.').replace('/', '_');
        CRC32 crc = new CRC32();
        crc.update(prefix.getBytes(StandardCharsets.UTF_8));
        return prefix + "-" + Long.toHexString(crc.getValue());
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
