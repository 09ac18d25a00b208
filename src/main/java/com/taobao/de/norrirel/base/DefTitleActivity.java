/*
 * Screen base that installs a shared title bar layout as the real content view in onCreate, then
 * sends every later setContentView call into that bar as a child. The title text, the left button
 * and the background are reached through views found in that layout. All title methods therefore
 * need onCreate to have run first.
 */
package com.taobao.de.norrirel.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class DefTitleActivity extends BaseActivity {
    protected ViewGroup titleBar;
    protected TextView titleView;
    protected ImageButton leftButton;
    /**
     * Created along with the activity, so it posts to the looper of the thread that constructs the
     * activity.
     */
    public Handler handler = new Handler();

    protected void setTitleBackground(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    public void setLeftIcon(int resId) {
        if (leftButton != null) {
            leftButton.setImageResource(resId);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        titleBar = (ViewGroup) inflater.inflate(
                getLayoutId("ali_de_bd_include_common_title_view"), null);
        // Calls super because this class's own setContentView overrides append to titleBar instead
        // of replacing the content.
        super.setContentView(titleBar);
        titleView = (TextView) findViewById(getIdByName("ali_de_bd_main_title_tv"));
        leftButton = (ImageButton) findViewById(getIdByName("ali_de_bd_main_left_btn"));
        // The layout may lack a left button, so every use of the button is null-checked.
        if (leftButton != null) {
            leftButton.setOnClickListener(new LeftButtonListener(this));
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (titleBar != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating with titleBar as parent but attachToRoot false keeps layout params suited
            // to that parent, and addView then attaches the view.
            titleBar.addView(inflater.inflate(layoutResID, titleBar, false));

        }
    }

    @Override
    public final void setContentView(View view) {
        if (titleBar != null) {
            titleBar.addView(view);
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (titleBar != null) {
            titleBar.addView(view, params);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Overrides the platform title so the text goes into the bar's text view.
        titleView.setText(resId);
    }

    public final String quadActivityName = "com.quad.base.QuadActivity";
}
