package com.taobao.de.norrirel.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydevan.skynest.payment.alibaba.ShadowEngineNatives;
import com.taobao.de.norrirel.model.ActivityAwardItem;
import com.taobao.de.norrirel.model.ActivityInfoModel;
import com.taobao.de.norrirel.model.BaodianAppClientInfo;
import com.taobao.de.norrirel.service.*;
import com.taobao.de.norrirel.stub.TopGatewayServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Service initialised against the gateway stand-in with a user signed in; a listener that records answers. */
public abstract class PromotionTestBase {

    protected final List<Integer> handled = new ArrayList<Integer>();
    protected Application app;
    protected BaodianService service;

    @Before
    public void signIn() throws Exception {
        TopGatewayServer.start();
        app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handled.add(msg.what);
            }
        };
        service = BaodianService.getService();
        service.initService(app, new BaodianAppClientInfo("key1", "secret1", app.getPackageName()), handler, null);
        assertEquals(BaodianService.LOGIN_SUCCESS, service.LoginWithAuthCode("anycode"));
    }

    @After
    public void release() {
        BaodianService.getService().releaseService();
    }

    /** Runs the main looper until the condition holds (gateway calls answer on a worker thread). */
    protected static void await(Rec rec) throws InterruptedException {
        assertTrue("no answer", ShadowEngineNatives.await(() -> rec.done));
    }

    /** Records the answer of any promotion/TBK listener. */
    protected static class Rec implements BaodianServiceCallback$OnReceiveActivitiesInfoListener,
            BaodianServiceCallback$OnIfAllowToShowLotteryListener, BaodianServiceCallback$OnReceiveAwardResultListener,
            BaodianServiceCallback$OnReceiveTbkUrlListener {
        volatile boolean done;
        boolean expired;
        Object value;
        String code;
        String msg;

        private void set(Object v, String c, String m) {
            value = v;
            code = c;
            msg = m;
            done = true;
        }

        @Override
        public void OnReceiveActivitiesInfo(ActivityInfoModel info, String c, String m) {
            set(info, c, m);
        }

        @Override
        public void onResult(boolean canShow, String c, String m) {
            set(canShow, c, m);
        }

        @Override
        public void OnReceiveAwardResult(ActivityAwardItem item, String c, String m) {
            set(item, c, m);
        }

        @Override
        public void onReceiveTbkUr(String url, String c, String m) {
            set(url, c, m);
        }

        @Override
        public void onAuthExpair() {
            expired = true;
            done = true;
        }
    }
}
