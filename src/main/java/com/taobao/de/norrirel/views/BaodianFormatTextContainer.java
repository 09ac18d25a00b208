/*
 * Vertical holder for formatted text lines that hides itself while empty after inflation. It
 * becomes visible when the first child arrives through addView(View). Children after the first
 * share one LayoutParams with a 5 dp top margin, so lines are spaced apart; other addView
 * overloads bypass both behaviours.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.de.norrirel.utils.ChecksumUtils;

/**
 * 格式化信息容器
 *
 */
public class BaodianFormatTextContainer extends LinearLayout {
    private LayoutParams childLayoutParams;
    private float spacing;

    public BaodianFormatTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LayoutParams getChildLayout() {
        if (childLayoutParams == null) {
            childLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Created lazily because spacing is only set in onFinishInflate; adding 0.5f before
            // the int cast rounds to nearest, e.g. 7.5 px becomes 8.
            childLayoutParams.setMargins(0, (int) (spacing + 0.5f), 0, 0);
        }
        return childLayoutParams;
    }

    @Override
    public void addView(View view) {
        if (view != null) {
            // The first child keeps its own params and so gets no top margin.
            if (getChildCount() == 0) {
                super.addView(view);
                this.setVisibility(View.VISIBLE);
            } else {
                view.setLayoutParams(getChildLayout());
                super.addView(view);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spacing = ChecksumUtils.dipToPx(getContext(), 5.0f);
        if (this.getChildCount() == 0) {
            this.setVisibility(View.GONE);
        }
    }
}
