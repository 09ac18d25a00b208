/*
 * Receives InputMethodManager result codes on behalf of CustomKeyboardhelper and, when the system
 * keyboard ends up hidden, defers a DelayedResultTask onto the helper's keyboardView.
 */
package com.alipay.android.mini.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

class KeyboardHiddenResultReceiver extends ResultReceiver {
	/**
	 * The helper whose keyboardView the delayed task is posted on.
	 */
	final CustomKeyboardhelper owningHelper;

	KeyboardHiddenResultReceiver(CustomKeyboardhelper customkeyboardhelper,
			Handler handler) {
		super(handler);
		this.owningHelper = customkeyboardhelper;

	}

	/**
	 * Runs on the handler passed to the constructor. Only a hidden-keyboard result schedules
	 * DelayedResultTask, which runs 200 ms later on keyboardView.
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Shown results, whether newly shown or unchanged, are ignored.
		if (resultCode == InputMethodManager.RESULT_HIDDEN
				|| resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN)
			owningHelper.keyboardView.postDelayed(
					new DelayedResultTask(this), 200L);
	}
}
