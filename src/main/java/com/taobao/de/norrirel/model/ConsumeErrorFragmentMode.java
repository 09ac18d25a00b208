/*
 * Holds the data for an error screen built on ConsumeDialogMode: a main message, the positive
 * button's label and the button's click listener. Values come in through the constructor or
 * buildSampleMode and can be replaced later with the setters. Nothing here checks for null.
 */
package com.taobao.de.norrirel.model;

import android.view.View;

public class ConsumeErrorFragmentMode extends ConsumeDialogMode {

	CharSequence mainMsg;
	String posBtnText;
	View.OnClickListener posBtnListener;

	public ConsumeErrorFragmentMode(CharSequence mainMsg, String posBtnText,
			View.OnClickListener posBtnListener) {
		this.mainMsg = mainMsg;
		this.posBtnText = posBtnText;
		this.posBtnListener = posBtnListener;
	}
	/**
	 * Only forwards to the constructor, adding no defaults or checks, so null arguments are kept
	 * as given.
	 */
	public static ConsumeErrorFragmentMode buildSampleMode(CharSequence mainMsg, String posBtnText,
				View.OnClickListener posBtnListener)
		{
			return new ConsumeErrorFragmentMode(mainMsg,posBtnText,posBtnListener);
		}
	public CharSequence getMainMsg() {
		return mainMsg;
	}
	public View.OnClickListener getPosBtnListener() {
		return posBtnListener;
	}
	public String getPosBtnText() {
		return posBtnText;
	}
	public void setMainMsg(CharSequence mainMsg) {
		this.mainMsg = mainMsg;
	}
	public void setPosBtnListener(View.OnClickListener posBtnListener) {
		this.posBtnListener = posBtnListener;
	}
	public void setPosBtnText(String posBtnText) {
		this.posBtnText = posBtnText;
	}
	
}
