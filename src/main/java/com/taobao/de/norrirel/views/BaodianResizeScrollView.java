/*
 * A ScrollView that hands each size change to a single registered listener after ScrollView's own
 * handling has run.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BaodianResizeScrollView extends ScrollView  {
    private OnResizeListener resizeListener;
    
    public BaodianResizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes get only the ScrollView's own handling.
        if(resizeListener != null){
            resizeListener.OnResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.resizeListener = onResizeListener;
    }

    public interface OnResizeListener{
        /**
         * New width and height come first, then the old ones; Android passes 0 as the old size
         * when the view is first sized.
         */
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
