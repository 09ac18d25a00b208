/*
 * Exercises the promotion calls of BaodianService against the gateway started by TopGatewayServer,
 * with a user signed in by PromotionTestBase. Every call answers asynchronously: a Rec is passed
 * in, await runs the main looper until it is done, and then its value, code and message are
 * checked. 'lottery_main' names a part whose activity is running and 'lottery_old' one whose
 * activity has ended, which splits each call into a granted path and a refused path. Expired
 * sessions and gateway errors are covered separately.
 */
package com.taobao.de.norrirel.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.de.norrirel.model.ActivityAwardItem;
import com.taobao.de.norrirel.model.ActivityInfoItem;
import com.taobao.de.norrirel.model.ActivityInfoModel;
import com.taobao.de.norrirel.stub.TopGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activities, lottery permission and draws through BaodianService against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionServiceTest extends PromotionTestBase {

    @Test
    public void activitiesInfoArrivesWithTheirAwards() throws Exception {
        Rec rec = new Rec();
        service.getActivitiesInfo("lottery_main", rec);
        await(rec);
        // getFirstActivityItem picks the first activity of the model; for this part the gateway
        // returns id 1001 with three awards.
        ActivityInfoItem item = ((ActivityInfoModel) rec.value).getFirstActivityItem();
        assertEquals("1001", item.getId());
        assertEquals(3, item.getAwards().size());
        // On success the code stays null; errors fill code and msg instead.
        assertNull(rec.code);
    }

    @Test
    public void permissionFollowsTheRunningActivityAndSurvivesQuit() throws Exception {
        Rec running = new Rec();
        service.checkLotteryPermisson("lottery_main", running);
        await(running);
        assertEquals(Boolean.TRUE, running.value);

        // Quitting in between must not cost the session: the next check still gets a plain answer
        // (FALSE, no code) and not an expiry.
        service.quitPromotionActivities();
        Rec ended = new Rec();
        service.checkLotteryPermisson("lottery_old", ended);
        await(ended);
        assertEquals(Boolean.FALSE, ended.value);
        assertNull(ended.code);
    }

    @Test
    public void drawGivesAnAwardOfTheRunningActivityOnly() throws Exception {
        Rec lucky = new Rec();
        service.getAwardResult("lottery_main", lucky);
        await(lucky);
        assertEquals(1001, ((ActivityAwardItem) lucky.value).getActivityId());

        Rec unlucky = new Rec();
        // An ended part answers with no award and no error code, a plain no rather than a failure.
        service.getAwardResult("lottery_old", unlucky);
        await(unlucky);
        assertNull(unlucky.value);
        assertNull(unlucky.code);
    }

    @Test
    public void drawWithPermissionCheckRefusesWithoutPermission() throws Exception {
        Rec allowed = new Rec();
        service.getAwardWithPermissonCheckUp("lottery_main", allowed);
        await(allowed);
        assertTrue(((ActivityAwardItem) allowed.value).getId() > 0);

        Rec refused = new Rec();
        service.getAwardWithPermissonCheckUp("lottery_old", refused);
        await(refused);
        assertNull(refused.value);
        // Unlike getAwardResult, the checked variant reports a refusal with code 1002.
        assertEquals("1002", refused.code);
    }

    @Test
    public void expiredSessionCallsOnAuthExpair() throws Exception {
        // After expireSessions every gateway call must end in onAuthExpair instead of a result;
        // all five calls are started before any of them is awaited.
        TopGatewayServer.expireSessions();
        Rec[] recs = {new Rec(), new Rec(), new Rec(), new Rec(), new Rec()};
        service.getActivitiesInfo("lottery_main", recs[0]);
        service.checkLotteryPermisson("lottery_main", recs[1]);
        service.getAwardResult("lottery_main", recs[2]);
        service.getAwardWithPermissonCheckUp("lottery_main", recs[3]);
        service.launchLotteryPage(app, "lottery_main", 3, recs[4]);
        for (Rec rec : recs) {
            await(rec);
            // onAuthExpair sets done as well as expired, so await also returns for these
            // listeners.
            assertTrue(rec.expired);
            assertNull(rec.value);
        }
    }

    @Test
    public void gatewayErrorPassesCodeAndMessage() throws Exception {
        Rec rec = new Rec();
        // An empty part id still reaches the gateway, which answers 40 with its missing-argument
        // message; expired stays false because only onAuthExpair sets it.
        service.getActivitiesInfo("", rec);
        await(rec);
        assertNull(rec.value);
        assertFalse(rec.expired);
        assertEquals("40", rec.code);
        assertEquals("Missing required arguments:lottery_part_id", rec.msg);

        Rec none = new Rec();
        // An unknown part id gives a different error, 2003.
        service.getActivitiesInfo("no_such_part", none);
        await(none);
        assertEquals("2003", none.code);
    }
}
