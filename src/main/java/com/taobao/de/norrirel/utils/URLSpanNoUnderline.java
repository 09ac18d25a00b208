/*
 * Draws like a URLSpan, whose own update sets the link styling, then turns the underline off; the
 * URL passed up is null.
 */
package com.taobao.de.norrirel.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 取消URLSpan 下划线
 *
 */

public class URLSpanNoUnderline extends URLSpan {
    protected URLSpanNoUnderline() {
        super((String) null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
