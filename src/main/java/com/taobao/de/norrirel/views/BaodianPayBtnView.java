/*
 * Pay button layout with a title, two text lines, a bottom text and a prompt button, all found by
 * resource name after inflation. initWithMode fills them from a PayMode and wires the prompt
 * button to the mode's listener through PayBtnClickListener. It stores the mode as the view's tag,
 * where getMode reads it back. The setContent overloads fill only the texts and leave the tag and
 * listener as they were.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.de.norrirel.utils.ResourceUtils;

import payment.PayModes.PayMode;

/**
 * 支付按钮的统一样式控件
 *
 */
public class BaodianPayBtnView extends LinearLayout {
    private BaodianTextView titleText;
    private BaodianTextView text1View;
    private BaodianTextView text2View;
    private View promptButton;
    private BaodianTextView bottomText;
    OnPayBtnClickedListener clickListener;

    public BaodianPayBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayMode getMode() {
        // Stays null until initWithMode has run with a non-null mode, or when the tag holds
        // another type.
        PayMode mode = null;
        Object tag = this.getTag();
        if (tag != null && tag instanceof PayMode) {
            mode = (PayMode) tag;
        }
        return mode;
    }

    public void initWithMode(PayMode mode) {
        if (mode == null) {
            // A null mode only hides the view; texts, tag and listener from an earlier mode stay.
            this.setVisibility(View.GONE);
        } else {
            this.titleText.setContent(mode.title);
            this.text1View.setContentWithInvisible(mode.text1);
            this.text2View.setContent(mode.text2);
            this.bottomText.setContent(mode.bottomText);

            // Kept in the package-visible field clickListener; with none, the button's click
            // handler is cleared so an earlier mode's handler cannot fire.
            clickListener = mode.clickListener;
            if (clickListener != null) {
                promptButton.setOnClickListener(new PayBtnClickListener(this));
            } else {
                promptButton.setOnClickListener(null);
            }
            this.setTag(mode);
        }
    }

    public void isToEnableBtn(boolean isEnabled) {
        // Affects only the prompt button, not the texts or the view itself.
        promptButton.setEnabled(isEnabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();

        this.titleText = (BaodianTextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_id_btn_title_text"));
        this.text1View = (BaodianTextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_id_btn_text1"));
        this.text2View = (BaodianTextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_id_btn_text2"));
        this.promptButton = findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_id_prompt_btn"));
        this.bottomText = (BaodianTextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_id_btn_bottom_text"));
    }

    /**
     * 设置内容
     */
    public void setContent(String title, String text1) {
        // Lines not given are passed null rather than left holding text from an earlier call.
        titleText.setContent(title);
        text1View.setContent(text1);
        text2View.setContent(null);
        bottomText.setContent(null);
    }
    /**
     * 设置内容
     */
    public void setContent(String title, String text1, String text2) {
        titleText.setContent(title);
        text1View.setContent(text1);
        text2View.setContent(text2);
        bottomText.setContent(null);
    }

    /**
     * 设置内容
     */
    public void setContent(String title, String text1, String text2, String bottom) {
        titleText.setContent(title);
        text1View.setContent(text1);
        text2View.setContent(text2);
        bottomText.setContent(bottom);
    }

    /**
     * 支付按钮点击监听器
     *
     */
    public interface OnPayBtnClickedListener {
        /**
         * 点击按钮回调接口
         */
        void onClicked(String value);
    }
}
