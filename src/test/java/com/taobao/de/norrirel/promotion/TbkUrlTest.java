/*
 * Checks getTbkUrl of BaodianService: a valid item id yields the item URL with pid, num_iid and
 * app_channel appended, and a bad id fails either at once or at the gateway.
 */
package com.taobao.de.norrirel.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import channel.ChannelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Affiliate link through BaodianService.getTbkUrl. */
@RunWith(RobolectricTestRunner.class)
public class TbkUrlTest extends PromotionTestBase {

    @Test
    public void linkCarriesTheChannelPidAndItem() throws Exception {
        Rec rec = new Rec();
        service.getTbkUrl("123", "http://item.example/i.htm", false, rec);
        await(rec);
        // The expected URL follows the parameter order: the pid from the default channel, then the
        // item id, then the channel from ChecksumUtils.
        assertEquals("http://item.example/i.htm?pid=" + ChannelProvider.DEFAULT_CHANNEL + "&num_iid=123"
                + "&app_channel=" + com.taobao.de.norrirel.utils.ChecksumUtils.getAppChannel(app), rec.value);
        assertNull(rec.code);
    }

    @Test
    public void badArgumentsAnswerErrors() throws Exception {
        Rec empty = new Rec();
        service.getTbkUrl("", "http://item.example/i.htm", false, empty);
        // An empty item id is refused before any gateway call, so done is already true without
        // awaiting, and the code is 10001.
        assertTrue("answered at once", empty.done);
        assertEquals("10001", empty.code);

        Rec gateway = new Rec();
        // A non-numeric id passes the local check and is refused by the gateway with 41 and its
        // message.
        service.getTbkUrl("abc", "http://item.example/i.htm", false, gateway);
        await(gateway);
        assertNull(gateway.value);
        assertEquals("41", gateway.code);
        assertEquals("Invalid arguments:num_iid", gateway.msg);
    }
}
