/*
 * Holds the content model of a pay button.
 */
package payment;

import com.taobao.de.norrirel.views.BaodianPayBtnView;

/**
 * 支付按钮的显示模式
 */
public class PayModes {

    /**
     * 一个支付按钮的内容：标题、两行说明、按钮下方文字和点击回调。
     * BaodianPayBtnView.initWithMode 显示它，点击时把 type 交给 clickListener。
     */
    public static class PayMode {
        /**
         * Public mutable fields. PayBtnClickListener reads type at click time, so changes made
         * after display are seen on the next click.
         */
        public String type;
        public CharSequence title;
        public CharSequence text1;
        public CharSequence text2;
        public CharSequence bottomText;
        public BaodianPayBtnView.OnPayBtnClickedListener clickListener;

        public PayMode(String type, CharSequence title, CharSequence text1, CharSequence text2,
                       CharSequence bottomText, BaodianPayBtnView.OnPayBtnClickedListener clickListener) {
            // Values are stored as given; nulls are allowed and mean that piece of text or the
            // listener is absent.
            this.type = type;
            this.title = title;
            this.text1 = text1;
            this.text2 = text2;
            this.bottomText = bottomText;
            this.clickListener = clickListener;
        }
    }
}
