/*
 * A RelativeLayout that slides a front view left by its own width to uncover an overlapped view,
 * and slides it back on the next toggle. Subclasses or callers supply the views through the
 * setters, which also attach a shared toggle click listener. The show and hide TranslateAnimations
 * are built once and cached. Their listeners make the overlapped view visible at the start of a
 * show and hide it at the end of a hide. They also move the front view by an explicit offset,
 * because the animation alone does not keep it there.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class SlideFunctionControl extends RelativeLayout {

	protected View frontView;
	protected View overlappedView;
	protected View overlappedBgView;
	/**
	 * Shared by the front and overlapped views; the front view gets it back when a hide starts.
	 */
	protected OnClickListener defaultFrontViewListener = new DefaultFrontClickListener(
			this);

	/**
	 * Flipped before each animation starts, so it holds the state being moved to.
	 */
	private boolean expanded;

	String viewTag = "slide_view";
	/**
	 * Built on first use and kept, so the slide distance is fixed at that moment;
	 * setOverlappedView drops both so it is measured again.
	 */
	private Animation showAnimation;
	private Animation hideAnimation;

	public SlideFunctionControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Animation createAnimation(boolean isShow) {
		// For a 200 px wide front view this is -200, so a show moves it from 0 to -200 and a hide
		// from -200 to 0.
		final float toXDelta = getTranslateDis();

		Animation anim;
		if (isShow) {
			if (showAnimation == null) {
				showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, toXDelta, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
			}
			// A new listener is set on each call, so the cached animation always reports to a
			// listener holding this control.
			showAnimation
					.setAnimationListener(new ShowAnimationListener(this));
			anim = showAnimation;
		} else {
			if (hideAnimation == null) {
				hideAnimation = new TranslateAnimation(Animation.ABSOLUTE,
						toXDelta, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0);
			}

			hideAnimation
					.setAnimationListener(new HideAnimationListener(this));
			anim = hideAnimation;
		}

		// 300 ms for both directions.
		anim.setDuration(300);

		return anim;
	}

	private void toggle() {

		expanded = !expanded;

		Animation anim = createAnimation(expanded);
		frontView.startAnimation(anim);
	}

	private float getTranslateDis() {
		float toXDelta = 0;
		if (frontView != null && overlappedView != null) {
			// If either view is missing the distance is 0 and the animation does not move
			// anything.
			toXDelta = -frontView.getMeasuredWidth();
		}
		return toXDelta;
	}

	/**
	 * 
	 * @return the frontView
	 */
	public View getFrontView() {
		return frontView;
	}

	/**
	 * 
	 * @return the overlappedView
	 */
	public View getOverlappedView() {
		return overlappedView;
	}

	/**
	 * 
	 * @param frontView
	 *            the frontView to set
	 */
	public void setFrontView(View frontView) {
		this.frontView = frontView;
		if (frontView != null) {
			// Clicking the front view then toggles the slide.
			frontView.setOnClickListener(defaultFrontViewListener);
		}
	}

	/**
	 * 
	 * @param overlappedBgView
	 *            the overlappedBgView to set
	 */
	public void setOverlappedBgView(View overlappedBgView) {
		this.overlappedBgView = overlappedBgView;
	}
	
	/**
	 * 
	 * @param overlappedView
	 *            the overlappedView to set
	 */
	public void setOverlappedView(View overlappedView) {
		this.overlappedView = overlappedView;
		if (overlappedView != null) {
			// The overlapped view toggles too, so a click on it slides the front back unless a
			// later listener replaces this one.
			overlappedView.setOnClickListener(defaultFrontViewListener);
		}
		showAnimation = null;
		hideAnimation = null;
	}

	static class HideAnimationListener implements Animation.AnimationListener {
		private SlideFunctionControl parent;

		public HideAnimationListener(SlideFunctionControl parent) {
			this.parent = parent;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// Puts the toggle back on the front view, replacing the no-op set while it was open.
			parent.frontView.setOnClickListener(parent.defaultFrontViewListener);
			// Lays the front view out at its own place again, undoing the shift made when the show
			// animation ended, so this one slides it back from there.
			parent.frontView.requestLayout();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			parent.frontView.offsetLeftAndRight(0);
			// Hidden only once the front has slid back over it.
			parent.overlappedView.setVisibility(View.GONE);
		}
	}

	static class ShowAnimationListener implements Animation.AnimationListener {
		private SlideFunctionControl parent;

		public ShowAnimationListener(SlideFunctionControl parent) {
			this.parent = parent;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// While expanded, clicks on the front view do nothing
			parent.frontView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			// Made visible before the slide, so it shows through as the front view moves away.
			parent.overlappedView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Same distance as getTranslateDis, measured again at the end of the animation.
			float toXDelta = 0;
			if (parent.frontView != null && parent.overlappedView != null) {
				toXDelta = -parent.frontView.getMeasuredWidth();
			}
			// The animation keeps nothing after it ends, so the front is moved for real here; the
			// hide's requestLayout puts it back.
			parent.frontView.offsetLeftAndRight((int) toXDelta);
		}
	}
	
	static class DefaultFrontClickListener implements OnClickListener {
		
		private SlideFunctionControl parent;
		
		public DefaultFrontClickListener(SlideFunctionControl parent) {
			this.parent = parent;
		}
		
		@Override
		public void onClick(View v) {
			// Each click reverses the state and starts the matching animation.
			parent.toggle();
		}
		
	}
}
