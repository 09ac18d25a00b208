/*
 * Wraps a full-screen PopupWindow as a dialog centred over a parent view. Callers call create,
 * with either a content view or a layout name, and then show. Each create first calls dismiss,
 * which closes and drops the previous window, clears the held views and fires the dismiss
 * listener. show uses the window and parent stored by create, so create must come first.
 */
package com.taobao.de.norrirel.views;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 自定义Dialog，基于PopupWindow实现。
 */
public class BaodianPopupDialog {

	/**
	 * Fired on every dismiss call, including the one at the start of each create, whether or not
	 * anything was showing.
	 */
	protected onDismissListener mOnDismissListener;

	protected PopupWindow mPopupDialogPw;
	protected View mParentView;
	protected View mContentView;
	
	/**
	 * Set only by show and cleared only by dismiss.
	 */
	private boolean showing;


	/**
	 * This form keeps the content view only inside the window; mContentView stays null.
	 */
	public void create(View parent, View contentView) {
		dismiss();
		mParentView = parent;
		mPopupDialogPw = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	}

	public void create(View parent, String layoutName) {
		dismiss();
		mParentView = parent;
		// The layout is looked up by name in the parent's context and inflated with no parent
		// ViewGroup.
		int id = ResourceUtils.getLayoutId(mParentView.getContext(), layoutName);
		this.mContentView = LayoutInflater.from(mParentView.getContext()).inflate(id, null);	
		mPopupDialogPw = new PopupWindow(mContentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void dismiss() {
		if (mPopupDialogPw != null) {
			mPopupDialogPw.dismiss();
			mPopupDialogPw = null;
		}
		mParentView = null;
		mContentView = null;
		showing=false;
		if (mOnDismissListener != null)
			mOnDismissListener.onDismiss();
	}

	/**
	 * @return the showing
	 */
	public boolean isShowing() {
		return showing;
	}

	public void setmOnDismissListener(onDismissListener mOnDismissListener) {
		this.mOnDismissListener = mOnDismissListener;
	}

	public void show() {
		// Centred on the parent's window with no offset; both window dimensions are MATCH_PARENT,
		// so the popup covers the full area.
		mPopupDialogPw.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
		showing=true;
	}

	public interface onDismissListener {
		void onDismiss();
	}
}
