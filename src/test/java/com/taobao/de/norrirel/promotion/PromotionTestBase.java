/*
 * Base for the promotion tests. On top of ServiceTestBase it signs a user in before each test and
 * provides Rec, a single listener class for every promotion and TBK callback. Each callback stores
 * value, code and message and then sets done, which await polls while it runs the main looper.
 */
package com.taobao.de.norrirel.promotion;

import com.taobao.de.norrirel.model.ActivityAwardItem;
import com.taobao.de.norrirel.model.ActivityInfoModel;
import com.taobao.de.norrirel.service.*;

import org.junit.Before;

/** A user signed in at the gateway stand-in; a listener that records answers. */
public abstract class PromotionTestBase extends ServiceTestBase {

    @Before
    public void signIn() {
        // The same fixed code is used for every test, so all gateway calls run under one session.
        signIn("anycode");
    }

    /** Runs the main looper until the listener has its answer. */
    protected static void await(Rec rec) {
        await(() -> rec.done);
    }

    /** Records the answer of any promotion/TBK listener. */
    protected static class Rec implements BaodianServiceCallback$OnReceiveActivitiesInfoListener,
            BaodianServiceCallback$OnIfAllowToShowLotteryListener, BaodianServiceCallback$OnReceiveAwardResultListener,
            BaodianServiceCallback$OnReceiveTbkUrlListener {
        /**
         * Answers can arrive on a worker thread while await reads on the test thread, so done is
         * volatile to make the write visible.
         */
        volatile boolean done;
        boolean expired;
        Object value;
        String code;
        String msg;

        private void set(Object v, String c, String m) {
            value = v;
            code = c;
            msg = m;
            // done is written last, so a reader that sees it true also sees value, code and msg
            // through the volatile ordering.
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
            // Expiry leaves value, code and msg at null.
            expired = true;
            done = true;
        }
    }
}
