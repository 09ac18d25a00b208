/*
 * STAND-IN for the game engine's globals: the host activity the engine runs in and the listeners
 * that receive its lifecycle calls. The host (an example or a test) hands its activity in with
 * setActivity and forwards lifecycle calls with the dispatch methods. Not the real engine.
 */
package com.cydevan.fusion;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class Globals {

    private static Activity activity;
    private static final List<IActivityListener> LISTENERS = new ArrayList<IActivityListener>();

    private Globals() {
    }

    public static synchronized Activity getActivity() {
        return activity;
    }

    public static synchronized void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    public static synchronized void registerActivityListener(IActivityListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void unregisterActivityListener(IActivityListener listener) {
        LISTENERS.remove(listener);
    }

    /** A copy of the registered listeners. */
    public static synchronized List<IActivityListener> listeners() {
        return new ArrayList<IActivityListener>(LISTENERS);
    }

    /** Forgets the activity and every listener (between runs of a host). */
    public static synchronized void reset() {
        activity = null;
        LISTENERS.clear();
    }

    public static void dispatchNewIntent(Intent intent) {
        for (IActivityListener l : listeners()) {
            l.onNewIntent(intent);
        }
    }

    public static void dispatchPause() {
        for (IActivityListener l : listeners()) {
            l.onPause();
        }
    }

    public static void dispatchResume() {
        for (IActivityListener l : listeners()) {
            l.onResume();
        }
    }

    public static void dispatchDestroy() {
        for (IActivityListener l : listeners()) {
            l.onDestroy();
        }
    }
}
