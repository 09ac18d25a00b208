/*
 * Mutable holder for a prompt screen's content: a title, a main message, two sub-messages, an info
 * field, and the positive button's text and click listener. There is only the implicit no-argument
 * constructor, so every field starts as null until its setter runs. Whoever reads the model must
 * cope with any part left unset.
 */
package com.taobao.de.norrirel.model;

import android.view.View;

public class ConsumePromptFragmentMode {
	/**
	 * Click handler for the positive button; it is stored as given and never invoked here.
	 */
	View.OnClickListener positiveBtnListener;
	String positiveText;
	CharSequence title;
	CharSequence mainMsg;
	CharSequence subMsgOne;
	CharSequence subMsgTwo;
	CharSequence infoField;
	
	
	public CharSequence getInfoField() {
		return infoField;
	}
	public CharSequence getMainMsg() {
		return mainMsg;
	}
	public View.OnClickListener getPositiveBtnListener() {
		return positiveBtnListener;
	}
	public String getPositiveText() {
		return positiveText;
	}
	public CharSequence getSubMsgOne() {
		return subMsgOne;
	}
	public CharSequence getSubMsgTwo() {
		return subMsgTwo;
	}
	public CharSequence getTitle() {
		return title;
	}
	public void setInfoField(CharSequence infoField) {
		this.infoField = infoField;
	}
	public void setMainMsg(CharSequence mainMsg) {
		this.mainMsg = mainMsg;
	}
	public void setPositiveBtnListener(View.OnClickListener positiveBtnListener) {
		this.positiveBtnListener = positiveBtnListener;
	}
	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}
	public void setSubMsgOne(CharSequence subMsgOne) {
		this.subMsgOne = subMsgOne;
	}
	public void setSubMsgTwo(CharSequence subMsgTwo) {
		this.subMsgTwo = subMsgTwo;
	}
	public void setTitle(CharSequence title) {
		this.title = title;
	}
}
