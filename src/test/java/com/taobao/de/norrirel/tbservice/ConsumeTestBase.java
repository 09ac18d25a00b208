/*
 * Base for the consume screen tests. Each test signs in, opens ConsumeActivity on a token passed
 * in the tokenInfo extra, and reads views of the fragment tagged current. Every read goes through
 * current(), which first idles the main looper so that posted work runs before a view is
 * inspected. Pay buttons are found by walking the view tree for visible BaodianPayBtnView
 * instances and are matched on the type of their mode. The paid flag and the Alipay cancel flag
 * are static, so both are reset after each test.
 */
package com.taobao.de.norrirel.tbservice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.de.norrirel.service.ServiceTestBase;
import com.taobao.de.norrirel.stub.AlipayStandIn;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.taobao.de.norrirel.utils.ResourceUtils;
import com.taobao.de.norrirel.views.BaodianPayBtnView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A user signed in at the gateway stand-in; opens the consume screen and reads its views. */
public abstract class ConsumeTestBase extends ServiceTestBase {

    @Before
    public void signIn() {
        signIn("anycode");
    }

    @After
    public void resetStandIns() {
        TopGatewayServer.setPaid(false);
        AlipayStandIn.setCancelled(false);
    }

    /** Opens the consume screen on a token and waits for its first view. */
    protected ConsumeActivity open(String token) {
        Intent intent = new Intent(app, ConsumeActivity.class).putExtra("tokenInfo", token);
        ConsumeActivity a = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
        awaitView(a, null);
        return a;
    }

    protected static Fragment current(ConsumeActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null while no fragment carries the tag current.
        return a.getSupportFragmentManager().findFragmentByTag("current");
    }

    /** Waits for a shown view other than previous (or for the screen to finish). */
    protected static Fragment awaitView(ConsumeActivity a, Fragment previous) {
        await(() -> {
            Fragment shown = current(a);
            // Finishing also ends the wait, since a finishing screen may show no new view. The
            // fragment must also have its view created.
            return a.isFinishing() || (shown != null && shown != previous && shown.getView() != null);
        });
        return current(a);
    }

    /** The pay types of the pay buttons shown, in order. */
    protected static List<String> payTypes(ConsumeActivity a) {
        List<String> types = new ArrayList<String>();
        // Passing null for views collects only the type names.
        collect(current(a).getView(), types, null);
        return types;
    }

    /** Clicks the pay button of a type and waits for the next view. */
    protected static Fragment pay(ConsumeActivity a, String type) {
        // Waits for a fragment other than the one clicked on, so the old view is not taken for the
        // next one.
        return awaitView(a, click(a, type));
    }

    /** Clicks the pay button of a type; returns the view it was on. */
    protected static Fragment click(ConsumeActivity a, String type) {
        Fragment before = current(a);
        List<BaodianPayBtnView> found = new ArrayList<BaodianPayBtnView>();
        // The types go into a throwaway list; only the button views matter here.
        collect(before.getView(), new ArrayList<String>(), found);
        for (BaodianPayBtnView b : found) {
            // The first visible button of the type in tree order wins.
            if (type.equals(b.getMode().type)) {
                // The click goes to the inner prompt button, not to the BaodianPayBtnView itself.
                b.findViewById(ResourceUtils.getId(a, "ali_de_bd_v3_id_prompt_btn")).performClick();
                return before;
            }
        }
        throw new AssertionError("no " + type + " button in " + payTypes(a));
    }

    private static void collect(View v, List<String> types, List<BaodianPayBtnView> views) {
        // Only visible pay buttons count, and their children are not walked. Any other group,
        // hidden or not, is walked child by child, which gives payTypes its order.
        if (v instanceof BaodianPayBtnView && v.getVisibility() == View.VISIBLE) {
            types.add(((BaodianPayBtnView) v).getMode().type);
            if (views != null) {
                views.add((BaodianPayBtnView) v);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), types, views);
            }
        }
    }

    /** The view of the current fragment with the given id name. */
    protected static View view(ConsumeActivity a, String idName) {
        // Searches only inside the current fragment's view.
        return current(a).getView().findViewById(ResourceUtils.getId(a, idName));
    }

    protected static String text(ConsumeActivity a, String idName) {
        return ((TextView) view(a, idName)).getText().toString();
    }

    protected static String headMsg(ConsumeActivity a) {
        return text(a, "ali_de_bd_v3_result_head_msg");
    }

    protected static String string(ConsumeActivity a, String name) {
        return ResourceUtils.getString(a, name);
    }
}
