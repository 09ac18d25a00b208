/*
 * A Robolectric shadow that replaces the provider's two native callbacks with static recorders.
 * They append a Call to a list shared across threads, which tests read through the copies returned
 * by calls() and clear with reset. await pumps the main looper until a condition holds, so results
 * posted from worker threads are delivered. webView finds the page's WebView so a test can drive
 * its client.
 */
package com.cydevan.skynest.payment.alibaba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydevan.skynest.payment.Payment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The engine's native side of AlibabaPaymentProvider (onLoginComplete, onConsumeComplete): records
 * every call (and prints it when print is set). Use with
 * {@code @Config(instrumentedPackages = "com.cydevan.skynest.payment.alibaba", shadows = ShadowEngineNatives.class)}.
 */
@DoNotInstrument
@Implements(AlibabaPaymentProvider.class)
public class ShadowEngineNatives {

    /** One native callback. */
    public static final class Call {
        public final String name;
        public final long handle;
        public final Payment.PurchaseStatus status;
        public final String token;
        public final String aliasId;
        public final String sdkVersion;

        Call(String name, long handle, int status, String token, String aliasId, String sdkVersion) {
            this.name = name;
            this.handle = handle;
            // The raw int status is mapped through PurchaseStatus.of, so tests compare enum
            // values.
            this.status = Payment.PurchaseStatus.of(status);
            this.token = token;
            this.aliasId = aliasId;
            this.sdkVersion = sdkVersion;
        }

        @Override
        public String toString() {
            // aliasId and sdkVersion are printed only for login calls, since consume calls record
            // them as null.
            return name + "(handle=" + handle + ", status=" + status + ", token=" + token
                    + (name.equals("onLoginComplete") ? ", aliasId=" + aliasId + ", sdkVersion=" + sdkVersion : "")
                    + ")";
        }
    }

    /**
     * Synchronized because callbacks may be added from other threads while the test thread reads
     * the list.
     */
    private static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<Call>());
    /**
     * Volatile so that a change made by the test thread is seen by threads that record calls.
     */
    public static volatile boolean print;

    @Implementation
    protected static void onLoginComplete(long handle, int status, String token, String aliasId, String sdkVersion) {
        add(new Call("onLoginComplete", handle, status, token, aliasId, sdkVersion));
    }

    @Implementation
    protected static void onConsumeComplete(long handle, int status, String token) {
        add(new Call("onConsumeComplete", handle, status, token, null, null));
    }

    private static void add(Call call) {
        CALLS.add(call);
        if (print) {
            System.out.println("native " + call);
        }
    }

    public static List<Call> calls() {
        // Copying while holding the list's lock keeps a concurrent add from breaking the copy. The
        // snapshot does not change when later calls arrive.
        synchronized (CALLS) {
            return new ArrayList<Call>(CALLS);
        }
    }

    public static void reset() {
        CALLS.clear();
        print = false;
    }

    /** Runs the main looper until cond holds (gateway calls answer on worker threads); false on time-out. */
    public static boolean await(BooleanSupplier cond) {
        // Gives the condition 10 seconds to hold.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            // Runs the main-thread tasks queued so far, then sleeps 10 ms so worker threads can
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the wait as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** The first WebView in v's view tree (an auth or bind page's), or null. */
    public static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The loop runs only when v is a ViewGroup. The search is depth-first and visits children
        // in index order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
