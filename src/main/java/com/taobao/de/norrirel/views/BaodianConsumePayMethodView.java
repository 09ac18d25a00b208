/*
 * Holds two BaodianFormatTextView lines for the payment-method notes, found by resource name after
 * inflation. Each setter forwards to setkeyWordFormat, which styles the first occurrence of key in
 * text. That call hides the line for empty text and shows it plain when key is empty or absent.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 消费界面的支付方式说明
 *
 */

public class BaodianConsumePayMethodView extends LinearLayout {
    private BaodianFormatTextView text1View;
    private BaodianFormatTextView text2View;

    public BaodianConsumePayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        text1View = (BaodianFormatTextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_activity_consume_paymethod_text1"));
        text2View = (BaodianFormatTextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_activity_consume_paymethod_text2"));
    }

    /**
     * A positive size is scaled by screen density before use, e.g. 12 at density 2.0 gives 24.5f.
     */
    public void setText1(String text, String key, int color, int size) {
        text1View.setkeyWordFormat(text, key, color, size);
    }

    public void setText2(String text, String key, int color, int size) {
        text2View.setkeyWordFormat(text, key, color, size);
    }
}
