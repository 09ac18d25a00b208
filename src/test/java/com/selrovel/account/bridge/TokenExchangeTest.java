/*
 * Checks all four token exchanges, in both sync and async form, against AccountBridgeServer, with
 * SocialApiServer started first and stopped last. One TokenExchangeServiceImpl serves every call
 * in a test. The sync test takes the token from the first exchange and feeds it to the other
 * three, which echo back the inputs. The async test does the same through Answer, which counts
 * down a latch on the first callback. The failure test switches the server to answer with no
 * account and sends a token it never issued.
 */
package com.selrovel.account.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selrovel.account.bridge.callback.LWAccountBridgeCallback;
import com.selrovel.account.bridge.exception.ServiceException;
import com.selrovel.account.bridge.service.TokenExchangeService;
import com.selrovel.account.bridge.service.impl.TokenExchangeServiceImpl;
import com.selrovel.stub.AccountBridgeServer;
import com.selrovel.stub.SocialApiServer;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The four token exchanges, sync and async, against the account bridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenExchangeTest {

    /**
     * Sharing one instance is what lets exchangesAsync show that concurrent requests on it never
     * mix up their answers.
     */
    private final TokenExchangeService bridge = new TokenExchangeServiceImpl();

    /** Waits for one callback and keeps what it got. */
    private static class Answer implements LWAccountBridgeCallback {
        /**
         * Counts down only once. A later callback would overwrite the fields without affecting the
         * wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Map<String, Object> value;
        String error;

        @Override
        public void onSuccess(Map<String, Object> value) {
            this.value = value;
            done.countDown();
        }

        @Override
        public void onServiceException(String message, String error_code) {
            // Stores the code first, so a failure reads like "400 ..." and the prefix check in the
            // failure test works.
            error = error_code + " " + message;
            done.countDown();
        }

        @Override
        public void onNetworkException(String message, String error_code) {
            // Network failures are recorded exactly like service failures.
            onServiceException(message, error_code);
        }

        /**
         * Fails the test on a timeout or on any error callback, instead of returning null.
         */
        Map<String, Object> get() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertNull(error);
            return value;
        }
    }

    @Before
    public void setUp() throws Exception {
        SocialApiServer.start();
        AccountBridgeServer.start();
    }

    @After
    public void tearDown() {
        AccountBridgeServer.stop();
        SocialApiServer.stop();
    }

    @Test
    public void exchangesSync() throws Exception {
        Map<String, Object> lw = bridge.getLWTokenByTopSessionSync("tb-session", "app-key", "app-secret");
        String token = (String) lw.get("access_token");
        assertNotNull(token);
        // assertEquals compares boxed values, so this passes only if the map holds an Integer
        // 7200, not a Long.
        assertEquals(7200, lw.get("expires_in"));
        assertEquals("tb-session", bridge.getTopSessionByLWTokenSync(token, "app-key").get("session_key"));
        assertEquals("device-1", bridge.getAlipaySessionUidByLWTokenSync(token, "device-1").get("device_id"));
        assertEquals("app-key", bridge.getMTopSidByLWTokenSync(token, "app-key", "game").get("app_key"));
    }

    @Test
    public void exchangesAsync() throws Exception {
        Answer lw = new Answer();
        bridge.getLWTokenByTopSessionAsync("tb-session", "app-key", "app-secret", lw);
        String token = (String) lw.get().get("access_token");
        // at once, on one TokenExchangeServiceImpl: each answer must be its own request's
        for (int i = 0; i < 20; i++) {
            Answer top = new Answer();
            Answer alipay = new Answer();
            Answer mtop = new Answer();
            bridge.getTopSessionByLWTokenAsync(token, "app-key", top);
            // A distinct device id on each pass makes an answer that was crossed with another
            // request visible.
            bridge.getAlipaySessionBuidByLWTokenAsync(token, "device-" + i, alipay);
            bridge.getMTopSidByLWTokenAsync(token, "app-key", "game", mtop);
            // All three requests are in flight before the first answer is awaited.
            assertEquals("tb-session", top.get().get("session_key"));
            assertEquals("device-" + i, alipay.get().get("device_id"));
            assertNotNull(mtop.get().get("sid"));
        }
    }

    @Test
    public void noSocialAccountAndUnknownTokenFail() throws Exception {
        // With this switched on, the sync exchange must throw a ServiceException with error 400
        // and a description naming no_lw_account.
        AccountBridgeServer.answerNoAccount(true);
        try {
            bridge.getLWTokenByTopSessionSync("tb-session", "app-key", "app-secret");
            fail();
        } catch (ServiceException e) {
            assertEquals("400", e.getError());
            assertTrue(e.getError_description().contains("no_lw_account"));
        }
        Answer async = new Answer();
        bridge.getTopSessionByLWTokenAsync("not-issued", "app-key", async);
        // Waits on the latch directly, because get would fail the test on the expected error.
        assertTrue(async.done.await(10, TimeUnit.SECONDS));
        // The error itself is the assertion message, so a mismatch shows what came back.
        assertTrue(async.error, async.error.startsWith("400 ") && async.error.contains("invalid_token"));
    }
}
