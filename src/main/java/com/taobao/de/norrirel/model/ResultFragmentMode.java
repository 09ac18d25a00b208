/*
 * Mutable holder for a result screen: a background, a header with main and sub messages plus their
 * sizes and colours, a header icon, main and sub content messages, a button with its text and
 * listener, hint text with a checkbox listener, and a first-loan flag. Int fields start at 0 and
 * references at null until set. The setHeadMsg overloads and setContentMsg fill several fields in
 * one call. Each overload writes only the fields it takes, so values set earlier through other
 * setters stay in place.
 */
package com.taobao.de.norrirel.model;

import android.view.View;
import android.widget.CompoundButton;

public class ResultFragmentMode {
	private int backgroud;

	private String headMainMsg;
	private int headMainMsgSize;
	private int headMainMsgColor;

	private String headSubMsg;
	private int headSubMsgSize;
	private int headSubMsgColor;

	/**
	 * Header icon id; it stays 0 until setHeadMsgIconId or an overload that takes an icon sets it.
	 */
	private int headMsgIconId;

	private String contentMainMsg;
	private String contentSubMsg;

	private String btnText;
	/**
	 * Button click handler, stored as given; nothing in this class invokes it.
	 */
	private View.OnClickListener btnListener;

	private String hintTxt;
	/**
	 * Listener for the checkbox shown with the hint text; it is kept here and never called by this
	 * class.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener;
	/**
	 * Read through isFirstLoan and false until setFirstLoan is called.
	 */
	private boolean firstLoan;
	
	public ResultFragmentMode() {

	}

	public int getBackgroud() {
		return backgroud;
	}

	public View.OnClickListener getBtnListener() {
		return btnListener;
	}

	public String getBtnText() {
		return btnText;
	}

	public CompoundButton.OnCheckedChangeListener getCheckChangeListener() {
		return checkChangeListener;
	}

	public String getContentMainMsg() {
		return contentMainMsg;
	}

	public String getContentSubMsg() {
		return contentSubMsg;
	}

	public String getHeadMainMsg() {
		return headMainMsg;
	}

	public int getHeadMainMsgColor() {
		return headMainMsgColor;
	}

	public int getHeadMainMsgSize() {
		return headMainMsgSize;
	}

	public int getHeadMsgIconId() {
		return headMsgIconId;
	}

	public String getHeadSubMsg() {
		return headSubMsg;
	}

	public int getHeadSubMsgColor() {
		return headSubMsgColor;
	}

	public int getHeadSubMsgSize() {
		return headSubMsgSize;
	}

	public String getHintTxt() {
		return hintTxt;
	}

	public boolean isFirstLoan() {
		return firstLoan;
	}

	public void setBackgroud(int backgroud) {
		this.backgroud = backgroud;
	}

	public void setBtnListener(View.OnClickListener btnListener) {
		this.btnListener = btnListener;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public void setCheckChangeListener(
			CompoundButton.OnCheckedChangeListener checkChangeListener) {
		this.checkChangeListener = checkChangeListener;
	}

	public void setContentMainMsg(String contentMainMsg) {
		this.contentMainMsg = contentMainMsg;
	}
	
	/**
	 * Sets both content messages together; passing null for either one clears it.
	 */
	public void setContentMsg(String main,String sub){
		this.contentMainMsg = main;
		this.contentSubMsg = sub;
	}

	public void setContentSubMsg(String contentSubMsg) {
		this.contentSubMsg = contentSubMsg;
	}

	public void setFirstLoan(boolean firstLoan) {
		this.firstLoan = firstLoan;
	}

	public void setHeadMainMsg(String headMainMsg) {
		this.headMainMsg = headMainMsg;
	}

	public void setHeadMainMsgColor(int headMainMsgColor) {
		this.headMainMsgColor = headMainMsgColor;
	}

	public void setHeadMainMsgSize(int headMainMsgSize) {
		this.headMainMsgSize = headMainMsgSize;
	}

	/**
	 * Fills the main message, its size and colour, and the background. The sub message, its style
	 * and the icon keep whatever values they had before.
	 */
	public void setHeadMsg(String mainMsg,int sizeMain, int colorMain,int backgroud) {
		this.headMainMsg = mainMsg;
		this.headMainMsgSize = sizeMain;
		this.headMainMsgColor = colorMain;
		this.backgroud = backgroud;
	}

	/**
	 * The only overload that sets every header field together with the background.
	 */
	public void setHeadMsg(String mainMsg, int sizeMain, int colorMain,
			String subMsg, int sizeSub, int colorSub, int iconId,int backgroud) {
		this.headMainMsg = mainMsg;
		this.headMainMsgSize = sizeMain;
		this.headMainMsgColor = colorMain;
		this.headSubMsg = subMsg;
		this.headSubMsgSize = sizeSub;
		this.headSubMsgColor = colorSub;
		this.headMsgIconId = iconId;

		this.backgroud = backgroud;
	}

	/**
	 * Sets the texts, the icon and the background but no size or colour. Those stay at 0 or at the
	 * values set earlier.
	 */
	public void setHeadMsg(String mainMsg, String subMsg, int iconId,
			int backgroud) {
		this.headMainMsg = mainMsg;
		this.headSubMsg = subMsg;
		this.headMsgIconId = iconId;
		this.backgroud = backgroud;
	}

	public void setHeadMsgIconId(int headMsgIconId) {
		this.headMsgIconId = headMsgIconId;
	}

	public void setHeadSubMsg(String headSubMsg) {
		this.headSubMsg = headSubMsg;
	}

	public void setHeadSubMsgColor(int headSubMsgColor) {
		this.headSubMsgColor = headSubMsgColor;
	}

	public void setHeadSubMsgSize(int headSubMsgSize) {
		this.headSubMsgSize = headSubMsgSize;
	}

	public void setHintTxt(String hintTxt) {
		this.hintTxt = hintTxt;
	}
}
