/*
 * A ViewGroup whose onLayout does nothing, so it gives its children no position.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CommonTitleView extends ViewGroup{
	
	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

}
