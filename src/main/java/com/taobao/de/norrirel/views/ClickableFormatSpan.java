/*
 * A clickable span that paints its text with a fixed color, an optional pixel size and no
 * underline, and forwards clicks to a listener.
 */
package com.taobao.de.norrirel.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * BaodianFormatTextView 的片段样式：颜色、字号（像素，大于 0 时才设置）、无下划线，点击时通知监听器
 */
public class ClickableFormatSpan extends ClickableSpan {
    private final BaodianFormatTextView.IBaodianFormatViewSpanClickedListener listener;
    private final int color;
    private final float sizePx;

    public ClickableFormatSpan(BaodianFormatTextView view,
                               BaodianFormatTextView.IBaodianFormatViewSpanClickedListener listener,
                               int color, float sizePx) {
        this.listener = listener;
        this.color = color;
        this.sizePx = sizePx;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Runs whenever the text is drawn. It replaces the link color the TextView would otherwise
        // apply.
        ds.setColor(color);
        // A size of 0 or less leaves the TextView's own text size in place.
        if (sizePx > 0f) {
            ds.setTextSize(sizePx);
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the span inert while keeping its styling.
        if (listener != null) {
            listener.onSpanClicked();
        }
    }
}
