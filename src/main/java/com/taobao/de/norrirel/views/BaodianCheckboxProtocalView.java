/*
 * Agreement row with a checkbox and a text, both found by resource name in onFinishInflate, so
 * every other method needs inflation to have run first. The checkbox starts checked. Empty entry
 * text hides the whole row rather than clearing it, and neither overload makes the row visible
 * again. A non-empty spannable entry also turns on link movement, so clickable spans in it respond
 * to taps.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 带勾选框的协议条目
 *
 */

public class BaodianCheckboxProtocalView extends LinearLayout {
    private CheckBox checkBox;
    private TextView protocalText;

    public BaodianCheckboxProtocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkBox = (CheckBox) findViewById(ResourceUtils.getId(getContext(),
                "id_ali_de_bd_v3_activity_credit_protocal_checkbox"));
        // Default state is checked, so isChecked is true until the user unticks it.
        checkBox.setChecked(true);
        protocalText = (TextView) findViewById(ResourceUtils.getId(getContext(),
                "id_ali_de_bd_v3_activity_credit_protocal"));
    }

    public void setCheckBoxChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setProtocalClickLinstener(OnClickListener listener) {
        protocalText.setOnClickListener(listener);
    }

    public void setProtocalEntry(SpannableStringBuilder entry) {
        if(TextUtils.isEmpty(entry)) {
            this.setVisibility(View.GONE);
        } else {
            protocalText.setText(entry);
            protocalText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Overloads are chosen by static type, so a SpannableStringBuilder held as CharSequence lands
     * here and gets no movement method, leaving its links untappable.
     */
    public void setProtocalEntry(CharSequence entry) {
        if(TextUtils.isEmpty(entry)) {
            this.setVisibility(View.GONE);
        } else {
            protocalText.setText(entry);
        }
    }
}
