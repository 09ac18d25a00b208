/*
 * Sets text and shows the view, or hides it when the text is null or empty: as GONE, which frees
 * its space, or as INVISIBLE, which keeps it.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class BaodianTextView extends TextView{

    public BaodianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setContent(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            // The previous text is kept, only hidden, and it comes back if the view is later made
            // visible by other means.
            setVisibility(View.GONE);
        } else {
            setText(content);
            setVisibility(View.VISIBLE);
        }
    }
    
    public void setContentWithInvisible(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            setVisibility(View.INVISIBLE);
        } else {
            setText(content);
            setVisibility(View.VISIBLE);
        }
    }
}
