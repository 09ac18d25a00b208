/*
 * GridView that measures to the full height of all its rows instead of a bounded height, so it
 * lays out every item at once.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 面额选择gridview
 *
 */

public class BaodianFacepriceGridView extends GridView {
    public BaodianFacepriceGridView(Context context) {
        super(context);
    }

    public BaodianFacepriceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaodianFacepriceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size fitting the 30 bits MeasureSpec keeps for
        // size, since the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
