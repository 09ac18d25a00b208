/*
 * Specialises the slide control with views found by resource name: a front label, a right
 * overlapped button, a left label and a background. Clicking the front label slides it open, and
 * the left label slides it closed. After setSlideBtnView, the right view runs the caller's
 * listener instead of the toggle that setOverlappedView gave it.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ResourceUtils;

public class BaodianSlideOverlapBtn extends SlideFunctionControl {

	private TextView rightText;
	private TextView leftText;
	private TextView frontText;

	public BaodianSlideOverlapBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindTextViews() {
		// The casts require the layout's front and right views to be TextViews.
		frontText = (TextView) frontView;
		rightText = (TextView) overlappedView;
		// The left label gets the same toggle as the front view, so tapping it slides the front
		// back.
		leftText.setOnClickListener(defaultFrontViewListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		Context context = getContext();

		setFrontView(findViewById(ResourceUtils.getId(context,
				"test_slide_btn_front")));
		setOverlappedView(findViewById(ResourceUtils.getId(context,
				"test_slide_btn_overlap_right")));
		setOverlappedBgView(findViewById(ResourceUtils.getId(context,
				"test_slide_btn_overlap_bg")));

		// Must be found before bindTextViews, which sets its click listener.
		leftText = (TextView) findViewById(ResourceUtils.getId(context,
				"test_slide_btn_overlap_left"));
		
		bindTextViews();
	}
	public void setBtnType(Object type){
		// The caller's listener receives the right view, so it can read this tag to tell buttons
		// apart.
		rightText.setTag(type);
	}
	public void setSlideBtnView(String frontLabel, String leftLabel,
			View.OnClickListener clickListener) {
		frontText.setText(frontLabel);
		leftText.setText(leftLabel);
		// Replaces the toggle listener that setOverlappedView put on this view.
		rightText.setOnClickListener(clickListener);
	}

}
