/*
 * Applies a size, typeface style or color to the range [start, end) of a SpannableStringBuilder.
 * Each call adds a span, so calls can be stacked on the same range.
 */
package com.taobao.de.norrirel.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 给文字的一段加样式
 */
public class SpanUtils {

    /**
     * 字号（dp）
     */
    public static void setSize(SpannableStringBuilder builder, int size, int start, int end) {
        // true makes the size count as dp. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge of the range unstyled. For example, on "12.50元", setSize(b, 20, 0, 5) enlarges only
        // "12.50".
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 字体样式，取 Typeface 的常量（1 为粗体）
     */
    public static void setStyle(SpannableStringBuilder builder, int style, int start, int end) {
        // The range must lie inside the builder, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 文字颜色（ARGB 值）
     */
    public static void setColor(SpannableStringBuilder builder, int color, int start, int end) {
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
