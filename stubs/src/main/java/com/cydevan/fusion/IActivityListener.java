/*
 * STAND-IN for the game engine's activity-listener interface: the engine forwards its host
 * activity's lifecycle calls to every registered listener. Not the real engine.
 */
package com.cydevan.fusion;

import android.content.Intent;

public interface IActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onPause();

    void onResume();

    void onDestroy();
}
