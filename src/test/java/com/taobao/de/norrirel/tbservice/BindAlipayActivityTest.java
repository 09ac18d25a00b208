/*
 * Checks BindAlipayActivity. start launches the page for a result with the given request code, and
 * the page loads the bind URL under its title. Navigating to the close URL finishes the page with
 * a success toast. closeWith runs that flow and returns the codes the host handler received, which
 * depend on the request code: 1 gives USER_BACK_OPERATION and 2 gives nothing.
 */
package com.taobao.de.norrirel.tbservice;

import static com.cydevan.skynest.payment.alibaba.ShadowEngineNatives.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.ServiceTestBase;
import com.taobao.de.norrirel.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The bind-Alipay page closes on its close URL; its request code selects the result posted to the host. */
@RunWith(RobolectricTestRunner.class)
public class BindAlipayActivityTest extends ServiceTestBase {

    private static final String CLOSE = "http://m.taobao.com/6uu";
    /**
     * URL carries CLOSE as its redirectUrl, and a navigation to CLOSE is what ends the page.
     */
    private static final String URL = "https://my.m.taobao.com/alipay_modify.htm?redirectUrl=" + CLOSE;

    @Test
    public void fromConsumeScreenCloseReportsUserBack() {
        // Request code 1 posts the user-back consume result exactly once.
        assertEquals(List.of(BaodianService.BAODIAN_SERVICE_CONSUME_RESULT_USER_BACK_OPERATION), closeWith(1));
    }

    @Test
    public void fromChargeCentreCloseReportsNothing() {
        assertTrue(handled.toString(), closeWith(2).isEmpty());
    }

    private List<Integer> closeWith(int code) {
        // A plain Activity acts as host, so start is called with a real activity and the started
        // intent can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BindAlipayActivity.start(host, code, URL, CLOSE);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The request code passes through unchanged, and it is what later selects the posted
        // result.
        assertEquals(code, started.requestCode);
        ActivityController<BindAlipayActivity> controller =
                Robolectric.buildActivity(BindAlipayActivity.class, started.intent).setup();
        BindAlipayActivity page = controller.get();
        WebView web = webView(page.getWindow().getDecorView());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(ResourceUtils.getString(app, "ali_de_bd_taobao_bind_alipay_title"),
                ((TextView) page.findViewById(ResourceUtils.getId(app, "ali_de_bd_main_title_tv")))
                        .getText().toString());

        // Finishing the initial load must not close the page; only the close URL does.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertFalse(page.isFinishing());
        // The close URL with a query appended still matches, is taken over (true), and finishes
        // the page with the success toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CLOSE + "?ok=1"));
        assertTrue(page.isFinishing());
        assertEquals(ResourceUtils.getString(app,
                "ali_de_bd_string_v2_consume_go_to_bind_alipay_success_txt"), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        // Destroying and idling lets any result posted to the host reach handled before the list
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }
}
