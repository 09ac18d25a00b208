/*
 * Shows four user-detail rows: balance, credit limit, det and deadline. Their TextViews are found
 * by resource name once inflation finishes. Each row keeps its layout text as a label and shows
 * the label plus a value, or is hidden when no value is given. updateUsrInfo must come after
 * inflation, since it uses the views found then.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 显示用户信息的自定义视图组
 */
public class BaodianUserInfoFieldView extends LinearLayout {
	
	private TextView balanceView;
	private TextView creditLimitView;
	private TextView detView;
	private TextView deadlineView;

	public BaodianUserInfoFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Runs from onFinishInflate, before any setInfoText call, so the views exist by then.
	 */
	private void initViews() {
		balanceView = (TextView) findViewById(ResourceUtils.getId(getContext(),
				"id_ali_de_bd_user_info_balance"));
		creditLimitView = (TextView) findViewById(ResourceUtils.getId(getContext(),
				"id_ali_de_bd_user_info_credit_limit"));
		detView = (TextView) findViewById(ResourceUtils.getId(getContext(),
				"id_ali_de_bd_user_info_det"));
		deadlineView = (TextView) findViewById(ResourceUtils.getId(getContext(),
				"id_ali_de_bd_user_info_deanline"));
	}
	
	/**
	 * Empty or null hides the row. The text goes after the row's label from the layout, kept as its
	 * tag at the first update, so a later update replaces the value.
	 */
	private void setInfoText(TextView tv, String text) {
		if (tv.getTag() == null) {
			tv.setTag(tv.getText().toString());
		}
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			// For example, a label "Balance: " with "100" shows "Balance: 100", and a later "80"
			// shows "Balance: 80", not the two values joined.
			tv.setText(tv.getTag() + text);
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
    
    /**
     * 用户信息更新
     */
	public void updateUsrInfo(String balance, String credit, String det,
			String deadline) {
		// Each value is handled on its own, so one null hides only its own row.
		setInfoText(balanceView, balance);
		setInfoText(creditLimitView, credit);
		setInfoText(detView, det);
		setInfoText(deadlineView, deadline);
	}
}
