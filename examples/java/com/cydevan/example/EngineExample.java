/*
 * Drives the engine-side flow end to end under Robolectric. A host activity is registered with
 * Globals and the gateway server is started, then AlibabaPaymentProvider goes through initialize,
 * login, consume and deinitialize, and the helpers call BaodianService's charge centre, promotion
 * and social methods directly. Screens the plug-in opens are not launched by Robolectric, so each
 * started Intent is popped from the host's shadow and built into a real activity by hand. Progress
 * is mostly detected by polling with await until ShadowEngineNatives.calls() grows. The steps must
 * run in this order: the social step links the token that login stored.
 */
package com.cydevan.example;

import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.await;
import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.calls;
import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.webView;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cydevan.fusion.Globals;
import com.cydevan.skynest.payment.alibaba.AlibabaPaymentProvider;
import com.cydevan.skynest.payment.alibaba.ShadowEngineNatives;
import com.selrovel.account.bridge.service.impl.TokenExchangeServiceImpl;
import com.selrovel.stub.AccountBridgeServer;
import com.selrovel.stub.SocialApiServer;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.auth.AuthWapActivity;
import com.taobao.de.norrirel.model.ActivityAwardItem;
import com.taobao.de.norrirel.model.ActivityInfoModel;
import com.taobao.de.norrirel.model.LwUserInfo;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnIfAllowToShowLotteryListener;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnReceiveActivitiesInfoListener;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnReceiveAwardResultListener;
import com.taobao.de.norrirel.service.BaodianServiceCallback$OnReceiveTbkUrlListener;
import com.taobao.de.norrirel.stub.AlipayStandIn;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.taobao.de.norrirel.tbservice.ChargeActivity;
import com.taobao.de.norrirel.tbservice.ConsumeActivity;
import com.taobao.de.norrirel.tbservice.ConsumeTokens;
import com.taobao.de.norrirel.utils.ResourceUtils;
import com.taobao.de.norrirel.utils.SdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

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
        // Clears the recorded callbacks before the run, so the later size thresholds (at least 1,
        // then at least 2, then more than before) count only callbacks from this run.
        ShadowEngineNatives.reset();
        // Makes ShadowEngineNatives echo each callback, which is where the printed trace of native
        // calls comes from.
        ShadowEngineNatives.print = true;

        // the engine's host activity
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Must happen before initialize: the plug-in's screens are later read from this activity's
        // started-intent queue with shadowOf(game), so they must be started from it.
        Globals.setActivity(game);
        // start returns what is printed, and the server must be up before any gateway call made
        // during login.
        System.out.println("gateway stand-in at " + TopGatewayServer.start());

        AlibabaPaymentProvider provider = new AlibabaPaymentProvider(1L);
        // After initialize, BaodianService.getService() answers with the configured service, whose
        // version and channel are printed next.
        provider.initialize("example-app-key", "example-app-secret");
        BaodianService service = BaodianService.getService();
        System.out.println("initialized: sdk " + service.getSDKVersionCode() + ", channel " + service.getChannelID());

        // login: no stored token, so the plug-in reports 1003 at once and opens the auth page
        provider.login("game-login-token");
        // Waits for the first native callback (the immediate 1003); it is not the page start,
        // which is read from the queue right after.
        await(() -> calls().size() >= 1);
        // getNextStartedActivity removes the head of the queue; it gives null if the plug-in
        // started nothing, and the next line would then fail on the null intent.
        Intent authIntent = shadowOf(game).getNextStartedActivity();
        System.out.println("auth page opened: " + authIntent.getStringExtra("url"));

        // the browser follows the gateway's redirect to the callback URL with the code
        ActivityController<AuthWapActivity> auth = Robolectric.buildActivity(AuthWapActivity.class, authIntent).setup();
        // webView looks through the auth page's view tree for its WebView, whose client handles
        // navigation.
        WebView web = webView(auth.get().getWindow().getDecorView());
        // The code parameter is appended with no separator, so the redirect is only well formed if
        // the callback URL already ends where a query parameter can follow.
        String redirect = service.getCallBackUrl() + "code=example-code";
        System.out.println("browser redirect: " + redirect);
        // Calling the client's shouldOverrideUrlLoading directly stands for the browser reaching
        // the callback URL. The client then exchanges the code, and AuthCallback finishes the page
        // with 1001 on success.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        // isFinishing turns true only on success; on failure AuthCallback keeps the page open, and
        // this wait would not end.
        await(() -> auth.get().isFinishing());
        // Destroy is required: per AuthCallback the login result reaches the app handler from
        // onDestroy, so the second callback awaited next only arrives after this.
        auth.pause().stop().destroy();
        await(() -> calls().size() >= 2);
        System.out.println("signed in: user " + service.getCurrUserId() + " (" + service.getUserNick() + ")");

        // consume: the plug-in opens the consume screen for a signed consume token
        provider.consume("item-1", ConsumeTokens.of("amount", 300, "option", 16, "deposit", 0, "enable_pay", true));
        // The consume call starts ConsumeActivity from the host; popping it here also leaves the
        // queue empty for the charge centre later.
        Intent consumeIntent = shadowOf(game).getNextStartedActivity();
        System.out.println("consume screen opened: " + consumeIntent.getComponent().getShortClassName());
        // setup drives create, start, resume and visible, so the screen's views exist for
        // awaitScreen.
        ActivityController<ConsumeActivity> consume = Robolectric.buildActivity(ConsumeActivity.class, consumeIntent)
                .setup();
        // the player pays with Alipay; the Alipay stand-in answers unpaid, the result view's button closes
        awaitScreen(consume.get(), "ali_de_bd_v3_id_prompt_btn").performClick();
        // Returns the first for-result start whose action is the pay action; other queued starts
        // are discarded while polling.
        ShadowActivity.IntentForResult alipay = awaitStarted(consume.get());
        // Builds the result Intent for this pay request; its resultStatus extra is what the screen
        // reads.
        Intent answer = AlipayStandIn.answer(alipay.intent);
        System.out.println("Alipay started for request " + alipay.requestCode + " with order "
                + alipay.intent.getStringExtra("order_info") + "; answers resultStatus " + answer.getStringExtra("resultStatus"));
        // receiveResult matches the original intent to its request code and calls the activity's
        // onActivityResult with AlipayStandIn.resultCode().
        shadowOf(consume.get()).receiveResult(alipay.intent, AlipayStandIn.resultCode(), answer);
        System.out.println("consume screen shows: " + text(awaitScreen(consume.get(), "ali_de_bd_v3_result_head_msg")));
        // Snapshot taken before the close click, so the wait below ends only on a callback caused
        // by closing.
        int before = calls().size();
        awaitScreen(consume.get(), "ali_de_bd_v3_result_btn").performClick();
        // As with the auth page, the consume result is handed on when the screen closes, so the
        // activity is torn down before waiting.
        consume.pause().stop().destroy();
        await(() -> calls().size() > before);

        // the game's other jobs, called on BaodianService directly
        chargeCentre(game, service);
        // Uses the game activity both to start the lottery page and to read that start back.
        promotions(game, service);
        social(service);

        // the engine's activity goes to the background and comes back
        Globals.dispatchPause();
        Globals.dispatchResume();
        System.out.println("tracked events: " + SdkUtils.events());

        // Runs after every service call, so nothing afterwards depends on the plug-in.
        provider.deinitialize();
        System.out.println("deinitialized; native callbacks received: " + calls().size());
        // Clears the static host activity so a later test does not see this one.
        Globals.reset();
    }

    /** Charge centre: balance, 200 picked, paid through Alipay (unpaid), closed; the host gets 2011. */
    private static void chargeCentre(Activity game, BaodianService service) {
        // Starts ChargeActivity from the host; the next line pops that intent and builds the
        // screen from it.
        service.launchChargeCenter(game);
        ActivityController<ChargeActivity> charge = Robolectric.buildActivity(ChargeActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        ChargeActivity c = charge.get();
        // Empties the for-result queue so that only starts made after the pay click remain for
        // awaitStarted.
        while (shadowOf(c).getNextStartedActivityForResult() != null) {
            // the screen's own start is queued there too
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the balance query starts after 50 ms
        // The label shown before the answer is captured next, and the wait then ends when the text
        // differs from it, which is when the balance answer arrives.
        TextView balance = awaitScreen(c, "id_ali_de_bd_user_info_balance");
        String label = balance.getText().toString();
        await(() -> !balance.getText().toString().equals(label));
        System.out.println("charge centre shows: " + balance.getText());
        GridView amounts = awaitScreen(c, "ali_de_bd_gridview_charge_price_options");
        // Position 1 is the 200 option. The view is built by the adapter with a null convertView,
        // so the click only works because the adapter puts the handler on each item view.
        amounts.getAdapter().getView(1, null, amounts).performClick();
        System.out.println("picked 200: " + text(awaitScreen(c, "ali_de_bd_gridview_charge_price"))
                + ", button " + text(awaitScreen(c, "id_ali_de_bd_charge_pay_btn")));
        awaitScreen(c, "id_ali_de_bd_charge_pay_btn").performClick();
        // Same pay step as in consume: take the pay request, answer it, deliver the result.
        ShadowActivity.IntentForResult alipay = awaitStarted(c);
        Intent answer = AlipayStandIn.answer(alipay.intent);
        shadowOf(c).receiveResult(alipay.intent, AlipayStandIn.resultCode(), answer);
        // The last entry of SdkUtils.events() is the event the unpaid result recorded.
        System.out.println("charge paid through Alipay: resultStatus " + answer.getStringExtra("resultStatus")
                + "; reported " + SdkUtils.events().get(SdkUtils.events().size() - 1));
        // Clearing the log first means the first ALIBABA entry after closing is the host handler's
        // report (2011).
        ShadowLog.clear();
        c.onBackPressed();
        // Full teardown, since the report to the host is awaited only after this.
        charge.pause().stop().destroy();
        await(() -> !ShadowLog.getLogsForTag("ALIBABA").isEmpty());
        System.out.println("host handler: " + ShadowLog.getLogsForTag("ALIBABA").get(0).msg);
    }

    /** Activities, lottery permission, an award, the lottery page and the affiliate link. */
    private static void promotions(Activity game, BaodianService service) {
        // One listener serves all five calls. done is reset before each call so that the previous
        // call's true cannot end the next wait at once.
        Listener l = new Listener();
        service.getActivitiesInfo("lottery_main", l);
        await(() -> l.done);
        // reset returns the listener itself, so it can be passed straight into the call.
        service.checkLotteryPermisson("lottery_main", l.reset());
        await(() -> l.done);
        service.getAwardResult("lottery_main", l.reset());
        await(() -> l.done);
        // The page start is asserted from the host's queue after the listener has fired.
        service.launchLotteryPage(game, "lottery_main", 3, l.reset());
        await(() -> l.done);
        Intent lottery = shadowOf(game).getNextStartedActivity();
        System.out.println("lottery page started: " + lottery.getStringExtra("url"));
        // The same id appears in the item link passed alongside it.
        service.getTbkUrl("520", "http://item.taobao.com/item.htm?id=520", false, l.reset());
        await(() -> l.done);
    }

    /** The social jobs against the social API and account bridge replacements. */
    private static void social(BaodianService service) throws Exception {
        // Both servers are started before any social call and stopped at the end of this method.
        System.out.println("social API at " + SocialApiServer.start() + ", bridge at " + AccountBridgeServer.start());
        SocialApiServer.addUser("player", "Player", true);
        SocialApiServer.addUser("friend", "Friend", true);
        SocialApiServer.befriend("player", "friend");
        // Links the token stored at login to the "player" account, so the bridge maps the
        // signed-in session to that user.
        AccountBridgeServer.link(AuthManager.getInstance().getSession().getAuthToken(service.getAppContext()), "player");
        // Logs in to the social service, after which the user info and friend calls below work as
        // "player".
        service.getLWService().login();
        System.out.println("social user: " + service.getLwUserInfo().getUserNick()
                + ", friends " + names(service.getLWFriends(0, 10)));
        System.out.println("message sent: " + service.sendMsgToUserSync("friend", "hello"));
        System.out.println("scores updated: " + service.updateUserGameRank(Collections.singletonMap("level", 42))
                + ", rank list " + names(service.requestRankList("level", 0, 10))
                + ", my best " + service.requestMyMaxGameRank(Collections.singletonList("level")));
        System.out.println("shared to feed: " + service.shareOnlineImageToFeed("http://img.example/a.png", "title", "desc")
                + "; my notices: " + service.requestMsgListSync().size());
        // Exchanges the social access token for a session map under the same app key passed to
        // initialize.
        Map<String, Object> session = new TokenExchangeServiceImpl()
                .getTopSessionByLWTokenSync(service.getLWService().getAccessToken(), "example-app-key");
        System.out.println("token exchange (social token -> Taobao session): " + session);
        SocialApiServer.stop();
        AccountBridgeServer.stop();
    }

    /**
     * Joins the nicknames as "[a, b]"; an empty list gives "[]", and a null list throws.
     */
    private static String names(List<? extends LwUserInfo> users) {
        StringBuilder s = new StringBuilder();
        for (LwUserInfo u : users) {
            // The separator goes in only once something is already written, so "Friend" alone
            // gives "Friend" with no leading comma.
            s.append(s.length() > 0 ? ", " : "").append(u.getUserNick());
        }
        return "[" + s + "]";
    }

    /** Prints what each promotion listener receives. */
    private static final class Listener implements BaodianServiceCallback$OnReceiveActivitiesInfoListener,
            BaodianServiceCallback$OnIfAllowToShowLotteryListener, BaodianServiceCallback$OnReceiveAwardResultListener,
            BaodianServiceCallback$OnReceiveTbkUrlListener {
        /**
         * Set on whatever thread delivers the callback and polled by await, so volatile is needed
         * for the write to be seen.
         */
        volatile boolean done;

        Listener reset() {
            done = false;
            return this;
        }

        /**
         * done is set after printing, so the wait ends only once the line is out.
         */
        private void print(String what) {
            System.out.println(what);
            done = true;
        }

        @Override
        public void OnReceiveActivitiesInfo(ActivityInfoModel info, String errCode, String errMsgs) {
            // A null info prints "null" followed by the error code.
            print("activities: " + (info == null ? null : info.getActivities().size() + " activity(ies)") + " " + errCode);
        }

        @Override
        public void onResult(boolean canShow, String errCode, String errMsg) {
            print("lottery allowed: " + canShow + " " + errCode);
        }

        @Override
        public void OnReceiveAwardResult(ActivityAwardItem award, String errCode, String errMsgs) {
            print("award: " + (award == null ? null : award.getName()) + " " + errCode);
        }

        @Override
        public void onReceiveTbkUr(String longUrl, String errCode, String errMsgs) {
            print("affiliate link: " + longUrl + " " + errCode);
        }

        /**
         * An expired session also ends the current wait, so a promotion call cannot hang on it.
         */
        @Override
        public void onAuthExpair() {
            print("session expired");
        }
    }

    /** Runs the main looper until the screen shows the view with that id name. */
    private static <V extends View> V awaitScreen(Activity a, String idName) {
        // Resolves the id name through ResourceUtils against this activity, so the name must exist
        // in the screen's resources.
        int id = ResourceUtils.getId(a, idName);
        // Both presence and isShown are required, so a view that is inflated but hidden, or inside
        // a hidden parent, is not returned early.
        await(() -> a.getWindow().getDecorView().findViewById(id) != null
                && a.getWindow().getDecorView().findViewById(id).isShown());
        return a.getWindow().getDecorView().findViewById(id);
    }

    private static ShadowActivity.IntentForResult awaitStarted(Activity a) {
        // A one-slot array is used because the lambda can only capture an effectively final
        // reference.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> {
            // Each poll removes one entry; entries without the pay action are dropped rather than
            // kept.
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            if (next != null && AlipayStandIn.ACTION_PAY.equals(next.intent.getAction())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private static String text(View v) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
