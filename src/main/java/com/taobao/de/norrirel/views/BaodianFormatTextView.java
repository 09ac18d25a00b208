/*
 * TextView that styles chosen ranges of its text. A TextFormat carries the content and a list of
 * TextFormatAttr ranges, and setContent turns each valid range into a ClickableFormatSpan carrying
 * colour, density-scaled size and an optional click callback. The String and keyword helpers build
 * a TextFormat for at most one range and pass it to setContent(TextFormat). Empty content clears
 * the text and hides the view, and any non-empty content shows it again.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持多样式的TextView
 *
 */
public class BaodianFormatTextView extends TextView {
    public BaodianFormatTextView(Context context) {
        super(context);
    }

    public BaodianFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(TextFormat text) {
        if (text == null || TextUtils.isEmpty(text.content)) {
            this.setText("");
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            if (text.attrList == null || text.attrList.size() == 0) {
                this.setText(text.content);
                return;
            }

            int contentLength = text.content.length();
            SpannableStringBuilder ss = new SpannableStringBuilder(text.content);
            for (TextFormatAttr attr : text.attrList) {
                int start = attr.start;
                int end = attr.end;
                // Empty, reversed or out-of-bounds ranges are skipped silently, e.g. for content
                // of length 5, start 2 end 5 is kept but end 6 is dropped.
                if (start >= 0 && start < end && end <= contentLength) {
                    int color = attr.color;
                    float density = getContext().getResources().getDisplayMetrics().density;
                    float size = 0f;
                    // A positive size is treated as dp and scaled, e.g. 14 at density 2.0 gives
                    // 28.5f; otherwise 0 is passed to the span.
                    if (attr.size > 0f) {
                        size = attr.size * density + 0.5f;
                    }
                    IBaodianFormatViewSpanClickedListener listener = attr.clickListener;

                    // The clickable flag follows the last valid range in the list, so a later
                    // range without a listener turns it off again.
                    if (listener == null) {
                        setClickable(false);
                    } else {
                        setClickable(true);
                    }
                    ClickableFormatSpan clickableSpan = new ClickableFormatSpan(this,
                            listener, color, size);

                    ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Link movement lets the span receive taps; it is set only when at least one
                    // range is valid.
                    this.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            this.setText(ss);
        }
    }

    public void setContent(String text) {
        this.setContent(text, null);
    }

    public void setContent(String text, TextFormatAttr attr) {
        TextFormat format = new TextFormat(text, attr);
        format.content = text;
        // Replaces any list the constructor built, so the result always has one attr, even for
        // empty text, where setContent ignores it.
        if (attr != null) {
            format.attrList = new ArrayList<TextFormatAttr>();
            format.attrList.add(attr);
        }
        setContent(format);
    }

    /**
     * 在text中匹配，keyword首次出现的位置以color显示
     */
    public void setkeyWordFormat(String text, String keyword, int color) {
        setkeyWordFormat(text, keyword, color, 0, null);
    }

    public void setkeyWordFormat(String text, String keyword, int color, int size) {
        setkeyWordFormat(text, keyword, color, size, null);
    }

    /**
     * Only the first occurrence of keyword is styled. Empty text hides the view. A missing or
     * empty keyword shows plain text, and like setContent this shows the view again.
     */
    public void setkeyWordFormat(String text, String keyword, int color, int size,
                                 IBaodianFormatViewSpanClickedListener listener) {
        if (TextUtils.isEmpty(text)) {
            this.setText("");
            this.setVisibility(GONE);
            return;
        }

        if (TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
            this.setText(text);
            this.setVisibility(VISIBLE);
            return;
        }

        // e.g. text "pay 10 yuan" with keyword "10" gives start 4 and end 6.
        int startIndex = text.indexOf(keyword);
        int endIndex = startIndex + keyword.length();
        setContent(new TextFormat(text, new TextFormatAttr(startIndex, endIndex, color, size, listener)));
    }

    /**
     * 片段点击回调
     *
     */
    public interface IBaodianFormatViewSpanClickedListener {
        /**
         * Reached through the ClickableFormatSpan that setContent builds with the range's
         * listener.
         */
        void onSpanClicked();
    }

    /**
     * 格式化信息，用于拼装信息文本格式；可以设置关键信息的格式；可以设置关键信息的分段样式（颜色，字体大小等）
     *
     */
    public static class TextFormat {
        public String content;
        /**
         * Stays null when content is empty or no attributes are given; setContent treats null and
         * empty lists alike.
         */
        public List<TextFormatAttr> attrList;

        public TextFormat(String content, TextFormatAttr attr) {
            this.content = content;
            if(!TextUtils.isEmpty(this.content) && attr != null) {
                attrList = new ArrayList<TextFormatAttr>();
                attrList.add(attr);
            }
        }

        /**
         * Builds one range at the first keyword occurrence, with no click listener; empty text or
         * keyword, or a keyword not found, leaves attrList null so the text shows plain.
         */
        public TextFormat(String text, String keyWord, int color, int size) {
            this.content = text;
            if(TextUtils.isEmpty(this.content) || TextUtils.isEmpty(keyWord) || !this.content.contains(keyWord)) {
                return;
            }

            attrList = new ArrayList<TextFormatAttr>();
            int start = this.content.indexOf(keyWord);
            int end = start + keyWord.length();
            TextFormatAttr attr = new TextFormatAttr(start, end, color, size, null);
            attrList.add(attr);
        }

        public TextFormat(String content, List<TextFormatAttr> attrs) {
            this.content = content;
            if(!TextUtils.isEmpty(this.content) && attrs != null && attrs.size() > 0) {
                // The given list is stored by reference, so later changes to it affect this
                // format.
                this.attrList = attrs;
            }
        }
    }

    /**
     * 格式化片段的属性
     *
     */
    public static class TextFormatAttr {
        /**
         * start is inclusive and end exclusive, and setContent requires 0 <= start < end <=
         * content length.
         */
        public int start;
        public int end;
        public int color;
        public float size;
        public IBaodianFormatViewSpanClickedListener clickListener;

        /**
         * size arrives as an int and is widened to float; values above 0 are scaled by density in
         * setContent.
         */
        public TextFormatAttr(int start, int end, int color, int size, IBaodianFormatViewSpanClickedListener listener) {
            this.start = start;
            this.end = end;
            this.color = color;
            this.size = size;
            this.clickListener = listener;
        }

        /**
         * size stays 0f, so setContent applies no size scaling to ranges built here.
         */
        public TextFormatAttr(int start, int end, int color, IBaodianFormatViewSpanClickedListener listener) {
            this.start = start;
            this.end = end;
            this.color = color;
            this.clickListener = listener;
        }
    }

}
