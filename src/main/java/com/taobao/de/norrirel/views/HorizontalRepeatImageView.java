/*
 * Tiles one bitmap, set by a layout attribute, across the full width of a RelativeLayout, drawn
 * behind any children. The constructors that take attributes read the resource id and the zoomable
 * flag and enable drawing. onFinishInflate decodes the bitmap and records its size. onMeasure then
 * pins the height to the bitmap's height unless zoomable is set, and onDraw repeats it left to
 * right from the top edge.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taobao.de.norrirel.utils.ResourceUtils;

public class HorizontalRepeatImageView extends RelativeLayout {

	/**
	 * Width and height of the decoded bitmap; they stay 0 until onFinishInflate decodes it.
	 */
	int imageWidth;
	int imageHeight;
	private Bitmap image;
	private int imageResId;
	/**
	 * When false and a bitmap exists, the measured height is forced to the bitmap's height.
	 */
	private boolean zoomable;

	public HorizontalRepeatImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttrs(context, attrs);
		setWillNotDraw(false); // a layout skips onDraw by default, and onDraw draws the image
	}

	public HorizontalRepeatImageView(Context context) {
		// This constructor reads no attributes and leaves drawing disabled, as a ViewGroup is by
		// default, so onDraw is not called.
		super(context);
	}

	public HorizontalRepeatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttrs(context, attrs);
		setWillNotDraw(false); // a layout skips onDraw by default, and onDraw draws the image
	}

	private void readAttrs(Context context, AttributeSet attrs) {
		// The styleable array and its indexes are looked up by name; missing attributes give
		// resource id 0 and zoomable false.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtils.getStyleableArray(
				getContext(), "HorizontalRepeatImageView"));
		if (typedArray != null) {
			imageResId = typedArray.getResourceId(ResourceUtils.getStyleableIndex(getContext(),
					"HorizontalRepeatImageView_image_src"), 0);
			zoomable = typedArray.getBoolean(ResourceUtils.getStyleableIndex(getContext(),
					"HorizontalRepeatImageView_zoomable"), false);
			typedArray.recycle();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(image!=null&&image.isRecycled()){
			image.recycle();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (image != null) {
			int viewWidth = getWidth();
			// One tile more than fit whole, so the right edge is covered: for a 250 px view and a
			// 100 px image, 3 tiles cover 0 to 300 and the last is clipped.
			int imageNumbers = viewWidth / imageWidth + 1;
			int left = 0;
			for (int i = 0; i < imageNumbers; i++) {
				canvas.drawBitmap(image, left, 0, null);
				left += imageWidth;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image = BitmapFactory.decodeResource(getContext().getResources(),
				imageResId);
		if (image != null) {
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width comes from the spec size whatever the mode: a 720 px spec with a 40 px bitmap
		// measures as 720 by 40.
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (image != null && !zoomable) {
			setMeasuredDimension(measuredWidth, imageHeight);
		}

	}

}
