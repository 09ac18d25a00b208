/*
 * Runs the social features of BaodianService against three local servers: the gateway for Taobao
 * sign-in, SocialApiServer for users, friends, shares, messages and ranks, and
 * AccountBridgeServer, which links a Taobao session token to a social user. Before each test
 * alice, bob and carol are added and befriended, the service is initialised with a handler that
 * records posted codes in codes, and alice is signed in. signIn can later switch to another user
 * to read what that user received. Tests cover the current user, friend paging, six kinds of
 * share, messages, ranks, error and timeout answers, path signing and a missing social account.
 */
package com.taobao.de.norrirel.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selrovel.opensdk.LWOpenApi;
import com.selrovel.opensdk.model.Notice;
import com.selrovel.opensdk.utils.GMStringUtil;
import com.selrovel.stub.AccountBridgeServer;
import com.selrovel.stub.SocialApiServer;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.model.BaodianAppClientInfo;
import com.taobao.de.norrirel.model.LWUserGameInfo;
import com.taobao.de.norrirel.model.LwUserInfo;
import com.taobao.de.norrirel.stub.TopGatewayServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The social jobs of BaodianService against the social API and account bridge stand-ins. Alice
 * (signed in) has the friends Bob (with the game) and Carol (without).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * Codes posted to the host handler; only the main looper appends to it, so it is read after
     * idling.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final BaodianService bs = BaodianService.getService();

    @Before
    public void setUp() throws Exception {
        TopGatewayServer.start();
        SocialApiServer.start();
        AccountBridgeServer.start();
        // The boolean marks whether the user has the game: bob does and carol does not, which
        // splits the two friend lists.
        SocialApiServer.addUser("alice", "Alice", true);
        SocialApiServer.addUser("bob", "Bob", true);
        SocialApiServer.addUser("carol", "Carol", false);
        SocialApiServer.befriend("alice", "bob");
        SocialApiServer.befriend("alice", "carol");
        // The Handler callback returns the result of add, which is true, so each message counts as
        // handled once it is recorded.
        bs.initService(app, new BaodianAppClientInfo("key1", "secret1", app.getPackageName()),
                new Handler(Looper.getMainLooper(), m -> codes.add(m.what)), null);
        signIn("alice");
    }

    @After
    public void tearDown() {
        bs.releaseService();
        SocialApiServer.stop();
        AccountBridgeServer.stop();
    }

    /** Taobao sign-in at the gateway, then the social login with that session. */
    private void signIn(String user) {
        // Dropping the previous social authorization makes the following login run for the user
        // being signed in.
        LWOpenApi.instance().getOAuthService().removeAuth();
        bs.LoginWithAuthCode("code-" + user);
        // The bridge must know which social user this Taobao token belongs to before the social
        // login asks it.
        AccountBridgeServer.link(AuthManager.getInstance().getSession().getAuthToken(app), user);
        bs.getLWService().login();
        // Idling delivers any code the login posts, such as the no-account code tested at the end.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders users as 'id:nick' separated by spaces and adds ':score:rank' for LWUserGameInfo;
     * for example, bob with score 50 and rank 1 gives 'bob:Bob:50:1', and an empty list gives an
     * empty string.
     */
    private static String users(List<? extends LwUserInfo> users) {
        StringBuilder s = new StringBuilder();
        for (LwUserInfo u : users) {
            s.append(u.getUserId()).append(':').append(u.getUserNick());
            if (u instanceof LWUserGameInfo) {
                s.append(':').append(((LWUserGameInfo) u).getScore()).append(':').append(((LWUserGameInfo) u).getRank());
            }
            s.append(' ');
        }
        return s.toString().trim();
    }

    private static JSONObject message(int i) {
        // Returns the message object of the i-th share the social server recorded, in the order
        // the shares arrived.
        return SocialApiServer.shares().get(i).getJSONObject("message");
    }

    @Test
    public void currentUser() {
        assertFalse(TextUtils.isEmpty(bs.getLWService().getAccessToken()));
        assertEquals("alice:Alice", users(Collections.singletonList(bs.getLwUserInfo())));
        // A successful social sign-in posts no code to the host.
        assertTrue(codes.isEmpty());
    }

    @Test
    public void friendsWithAndWithoutTheGame() {
        SocialApiServer.addUser("dave", "Dave", true);
        SocialApiServer.befriend("alice", "dave");
        // Only friends who have the game are listed: bob and dave, not carol; (1, 1) returns just
        // dave, the second of the two.
        assertEquals("bob:Bob dave:Dave", users(bs.getLWFriends(0, 10)));
        assertEquals("dave:Dave", users(bs.getLWFriends(1, 1)));
        assertEquals("carol:Carol", users(bs.getLWFriendsNotInGame(0, 10)));
    }

    @Test
    public void sixShares() throws Exception {
        // Four bytes are enough as local image data; the server keeps them and serves them back
        // from the picture URL.
        byte[] pic = {1, 2, 3, 4};
        // A real PNG file is written because shareLinkToFeed takes a thumbnail path, and that
        // upload is checked below.
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(bs.shareLocalImageToFeed(pic, "t1", "d1"));
        // A clone is passed, so equal bytes rather than the same array must give the equal
        // mediaData checked below.
        assertTrue(bs.shareLocalImageToFriend("bob", pic.clone(), "t2", "d2"));
        assertTrue(bs.shareOnlineImageToFeed("http://img.example/3.jpg", "t3", "d3"));
        assertTrue(bs.shareOnlineImageToFriend("bob", "http://img.example/4.jpg", "t4", "d4"));
        assertTrue(bs.shareLinkToFeed("http://game.example/5", "t5", "d5", cover.getPath(), "site5"));
        assertTrue(bs.shareLinkToFriend("http://game.example/6", "t6", "d6", null, "site6", "carol"));
        // An empty image and an unknown receiver both fail and record no share, which the list of
        // exactly six kinds confirms.
        assertFalse(bs.shareLocalImageToFeed(new byte[0], "t0", "d0"));
        assertFalse(bs.shareOnlineImageToFriend("nobody", "http://img.example/7.jpg", "t7", "d7"));

        List<String> kinds = new ArrayList<String>();
        for (JSONObject share : SocialApiServer.shares()) {
            // Each share becomes 'kind>receiver:title'; feed posts have no receiver, so getString
            // yields null and the text reads 'null'.
            kinds.add(share.getString("kind") + ">" + share.getJSONObject("message").getString("receiver")
                    + ":" + share.getJSONObject("message").getString("title"));
        }
        assertEquals(Arrays.asList("post>null:t1", "message>bob:t2", "post>null:t3", "message>bob:t4",
                "post>null:t5", "message>carol:t6"), kinds);
        // The local image was uploaded, so fetching its picture URL must return the same four
        // bytes.
        try (InputStream in = new URL(message(0).getJSONObject("mediaData").getString("picture")).openStream()) {
            assertArrayEquals(pic, in.readAllBytes());
        }
        assertEquals(message(0).getJSONObject("mediaData"), message(1).getJSONObject("mediaData"));
        assertEquals("http://img.example/4.jpg", message(3).getJSONObject("mediaData").getString("picture"));
        // The cover file is uploaded as well, so its picture URL starts with the social server's
        // base URL, which start() returns.
        assertTrue(message(4).getJSONObject("mediaData").getString("picture").startsWith(SocialApiServer.start()));
        // For a friend link, the site name goes into source and the link into mediaData.url.
        assertEquals("site6 http://game.example/6", message(5).getString("source") + " "
                + message(5).getJSONObject("mediaData").getString("url"));
    }

    @Test
    public void sentMessageReachesTheReceiversNotices() throws Exception {
        // Alice sends one message synchronously and one asynchronously; the listener completes a
        // future so the test can block for up to ten seconds.
        assertTrue(bs.sendMsgToUserSync("bob", "come and play"));
        CompletableFuture<Boolean> sent = new CompletableFuture<Boolean>();
        bs.sendMsgToUserAsync("bob", "level 3?", new BaodianServiceCallback$OnMsgSentListener() {
            @Override
            public void onMsgSent(boolean bSuccess) {
                sent.complete(bSuccess);
            }
        });
        assertTrue(sent.get(10, TimeUnit.SECONDS));
        // An unknown receiver is refused, and alice herself has no notices yet.
        assertFalse(bs.sendMsgToUserSync("nobody", "hello"));
        assertTrue(bs.requestMsgListSync().isEmpty());

        // Switching to bob reads his notices: both of alice's messages, newest first, with the
        // synchronous list giving the same count.
        signIn("bob");
        CompletableFuture<List<Notice>> received = new CompletableFuture<List<Notice>>();
        bs.requestMsgListAsync(new BaodianServiceCallback$OnMsgListReceivedListener() {
            @Override
            public void onMsgListReceived(List<Notice> msgList) {
                received.complete(msgList);
            }
        });
        List<String> notices = new ArrayList<String>();
        for (Notice n : received.get(10, TimeUnit.SECONDS)) {
            notices.add(n.getSenderId() + ": " + n.getContent());
        }
        assertEquals(Arrays.asList("alice: level 3?", "alice: come and play"), notices);
        assertEquals(2, bs.requestMsgListSync().size());
    }

    @Test
    public void asyncSendsInARowEachReachTheirReceiverOnce() throws Exception {
        List<CompletableFuture<Boolean>> sent = new ArrayList<CompletableFuture<Boolean>>();
        // Eight async sends alternate receivers without waiting in between (even i to bob, odd to
        // carol), so they may overlap.
        for (int i = 0; i < 8; i++) {
            CompletableFuture<Boolean> done = new CompletableFuture<Boolean>();
            sent.add(done);
            bs.sendMsgToUserAsync(i % 2 == 0 ? "bob" : "carol", "m" + i, new BaodianServiceCallback$OnMsgSentListener() {
                @Override
                public void onMsgSent(boolean bSuccess) {
                    done.complete(bSuccess);
                }
            });
        }
        for (CompletableFuture<Boolean> done : sent) {
            assertTrue(done.get(10, TimeUnit.SECONDS));
        }
        for (String user : Arrays.asList("bob", "carol")) {
            signIn(user);
            List<String> contents = new ArrayList<String>();
            for (Notice n : bs.requestMsgListSync()) {
                contents.add(n.getContent());
            }
            // Arrival order is not fixed when sends overlap, so contents are sorted first; each
            // message must appear exactly once and only at its receiver.
            Collections.sort(contents);
            assertEquals(user.equals("bob") ? Arrays.asList("m0", "m2", "m4", "m6")
                    : Arrays.asList("m1", "m3", "m5", "m7"), contents);
        }
    }

    @Test
    public void uploadedScoresChangeTheRankListAndTheBest() {
        // Alice uploads 30 and bob 50 for the same key, so bob ranks 1 and alice 2.
        assertTrue(bs.updateUserGameRank(Collections.singletonMap("level", 30)));
        signIn("bob");
        assertTrue(bs.updateUserGameRank(Collections.singletonMap("level", 50)));
        signIn("alice");
        assertEquals("bob:Bob:50:1 alice:Alice:30:2", users(bs.requestRankList("level", 0, 10)));
        // (1, 1) returns alice alone, the second entry.
        assertEquals("alice:Alice:30:2", users(bs.requestRankList("level", 1, 1)));
        // Only keys the user has a score for come back: speed was never uploaded, so the map holds
        // just level 30.
        assertEquals(Collections.singletonMap("level", 30), bs.requestMyMaxGameRank(Arrays.asList("level", "speed")));
        assertFalse(bs.updateUserGameRank(Collections.<String, Integer>emptyMap()));
    }

    @Test
    public void errorAnswersBecomeNullOrFalse() {
        // A token the server never issued makes every call get an error answer, which turns into
        // null for lookups and false for sends and uploads.
        LWOpenApi.instance().setAccessToken("not-issued");
        assertNull(bs.getLwUserInfo());
        assertNull(bs.getLWFriends(0, 10));
        assertNull(bs.requestMsgListSync());
        assertNull(bs.requestRankList("level", 0, 10));
        assertFalse(bs.sendMsgToUserSync("bob", "hi"));
        assertFalse(bs.updateUserGameRank(Collections.singletonMap("level", 1)));
    }

    @Test
    public void noAnswerAfterTheRetryBecomesNull() throws Exception {
        // With the server stopped, every connection fails, and each call ends in null or false
        // after its retry.
        SocialApiServer.stop();
        assertNull(bs.getLwUserInfo());
        assertNull(bs.requestMyMaxGameRank(Collections.singletonList("level")));
        assertFalse(bs.shareOnlineImageToFeed("http://img.example/1.jpg", "t", "d"));
        // A socket that is bound but never accepting leaves the request waiting with no answer;
        // the call must still return null, so it runs on another thread with a 30-second bound.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The property points the API URL at the stalled port for the call below.
            System.setProperty("selrovel.api.url", "http://127.0.0.1:" + stalled.getLocalPort());
            assertNull(CompletableFuture.supplyAsync(bs::getLwUserInfo).get(30, TimeUnit.SECONDS));
        }
    }

    @Test
    public void signedPathIsTheUrlPath() {
        // parseUrl keeps only the path and drops scheme, host and port; a URL without a path gives
        // '/'.
        assertEquals("/user/self/get", GMStringUtil.parseUrl("https://api.example/user/self/get"));
        assertEquals("/user/self/get", GMStringUtil.parseUrl("http://127.0.0.1:80/user/self/get"));
        assertEquals("/", GMStringUtil.parseUrl("https://api.example"));
    }

    @Test
    public void taobaoAccountWithoutSocialAccountGets3001() {
        // The bridge now answers that the Taobao account has no social account, so sign-in leaves
        // the access token empty and posts that code once.
        AccountBridgeServer.answerNoAccount(true);
        signIn("alice");
        assertTrue(TextUtils.isEmpty(bs.getLWService().getAccessToken()));
        assertEquals(Collections.singletonList(BaodianService.BAODIAN_SERVICE_THIS_TB_ACCOUNT_HAVE_NO_LW_ACCOUNT), codes);
        // With the bridge stopped, a second login fails as well and posts the same code again, so
        // the list holds it twice, and its value is 3001.
        AccountBridgeServer.stop();
        bs.getLWService().login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3001, 3001), codes);
    }
}
