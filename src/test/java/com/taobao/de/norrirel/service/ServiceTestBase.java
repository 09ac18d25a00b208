/*
 * Shared setup for the service tests. Before each test it starts the gateway server and
 * initialises the BaodianService singleton with an app key, a secret and a Handler on the main
 * looper; after each test it releases the service. The handler only records msg.what into handled,
 * so tests assert on the result codes the service posts to the host. signIn and await wrap common
 * steps with assertions.
 */
package com.taobao.de.norrirel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydevan.skynest.payment.alibaba.ShadowEngineNatives;
import com.taobao.de.norrirel.model.BaodianAppClientInfo;
import com.taobao.de.norrirel.stub.TopGatewayServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The service initialised against the gateway stand-in; what it posts to the host's handler is recorded. */
public abstract class ServiceTestBase {

    /**
     * Filled only on the main looper, so entries appear once the looper has been idled or awaited.
     */
    protected final List<Integer> handled = new ArrayList<Integer>();
    protected Application app;
    protected BaodianService service;

    @Before
    public void startService() throws Exception {
        TopGatewayServer.start();
        app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handled.add(msg.what);
            }
        };
        // getService returns a shared instance, which is why releaseService runs after every test
        // to pair with this init.
        service = BaodianService.getService();
        service.initService(app, new BaodianAppClientInfo("key1", "secret1", app.getPackageName()), handler, null);
    }

    @After
    public void releaseService() {
        BaodianService.getService().releaseService();
    }

    /** Signs the owner of this authorization code in at the gateway stand-in. */
    protected void signIn(String code) {
        // Login returns its code directly, and anything other than LOGIN_SUCCESS fails the test at
        // once.
        assertEquals(BaodianService.LOGIN_SUCCESS, service.LoginWithAuthCode(code));
    }

    /** Runs the main looper until cond holds (gateway calls answer on a worker thread). */
    protected static void await(BooleanSupplier cond) {
        // ShadowEngineNatives.await returns false when it gives up, and that becomes a 'timed out'
        // failure.
        assertTrue("timed out", ShadowEngineNatives.await(cond));
    }
}
