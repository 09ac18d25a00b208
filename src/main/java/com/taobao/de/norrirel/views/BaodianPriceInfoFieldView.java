/*
 * Groups a grid of preset amounts, an amount input box with its warning text, a submit warning and
 * a price line. Child views are found by resource name in onFinishInflate, so every other method
 * needs inflation to be done, and the grid methods also need initFpGrid to have set an
 * FpGridAdapter. Focus on the box clears the grid selection and hides the submit warning. Each
 * text change is checked, recoloured and reported to the watcher, and a click on the box reports
 * the typed amount.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ResourceUtils;

import java.util.List;

/**
 * 充值币种选项表格和充值金额输入框的自定义集合
 */
public class BaodianPriceInfoFieldView extends LinearLayout {

	private GridView fpGrid;
	private TextView priceText;
	EditText priceInputEdit;
	private TextView inputWarning;
	private TextView submitWarning;

	/**
	 * Gets amounts from both checkNumberInputAndAlert and submitPriceInput; when it is null
	 * nothing is reported.
	 */
	BaodianPriceInputWatcher priceInputWatcher;

	public BaodianPriceInfoFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		fpGrid = (GridView) findViewById(ResourceUtils.getId(getContext(),
				"ali_de_bd_gridview_charge_price_options"));

		initInputViews();
		initPriceView();
	}

	// ############################
	// 输入相关接口和类
	private void initInputViews() {
		priceInputEdit = (EditText) findViewById(ResourceUtils.getId(getContext(),
				"ali_de_bd_gridview_charge_input_edit"));

		inputWarning = (TextView) findViewById(ResourceUtils.getId(getContext(),
				"ali_de_bd_gridview_charge_input_warning"));
		submitWarning = (TextView) findViewById(ResourceUtils.getId(getContext(),
				"ali_de_bd_gridview_charge_submit_warning"));

		// Each listener is a static class that holds this view and calls back into it.
		priceInputEdit.setOnFocusChangeListener(new PriceFocusListener(this));
		priceInputEdit.setOnClickListener(new PriceClickListener(this));
		priceInputEdit.addTextChangedListener(new PriceTextWatcher(this));
	}

	/**
	 * 输入框内容获取焦点监听者
	 */
	private static class PriceFocusListener implements OnFocusChangeListener {

		BaodianPriceInfoFieldView parentView;

		public PriceFocusListener(BaodianPriceInfoFieldView parentView) {
			this.parentView = parentView;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus drops the grid selection and hides the submit warning; losing focus
			// changes nothing.
			if (hasFocus) { // 获取焦点
				parentView.clearSelectedFpItem();
				parentView.isShowSubmitAlter(false);
			}
		}
	}

	/**
	 * 输入框单击监听者
	 */
	private static class PriceClickListener implements
			android.view.View.OnClickListener {

		BaodianPriceInfoFieldView parentView;

		public PriceClickListener(BaodianPriceInfoFieldView parentView) {
			this.parentView = parentView;
		}

		@Override
		public void onClick(View v) {
			parentView.submitPriceInput();
		}
	}

	/**
	 * 输入框内容修改监听者
	 */
	private static class PriceTextWatcher implements TextWatcher {

		BaodianPriceInfoFieldView parentView;

		public PriceTextWatcher(BaodianPriceInfoFieldView parentView) {
			this.parentView = parentView;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every edit passes through here, including the setText calls this class makes itself.
			parentView.checkNumberInputAndAlert(s);
		}
	}

	/**
	 * 清除输入框和提示信息
	 */
	public void clearNumberInput() {
		// Setting empty text re-enters checkNumberInputAndAlert through the watcher, which hides
		// the price line.
		priceInputEdit.setText("");
		priceInputEdit.setBackgroundResource(ResourceUtils.getDrawableId(
				getContext(), "ali_de_bd_charge_fp_input_normal"));
		inputWarning.setTextColor(getContext().getResources().getColor(
				ResourceUtils.getColorId(getContext(),
						"ali_de_bd_color_charge_input_warn_normal")));
	}

	/**
	 * 判断输入并设置错误提示信息, 并将解析出的整数价格数值通知监听者
	 */
	public void checkNumberInputAndAlert(CharSequence str) {
		// A null sequence is ignored and leaves every view as it is.
		if (str != null) {
			checkNumberInputAndAlert(str.toString());
		}
	}

	/**
	 * 判断输入并设置错误提示信息, 并将解析出的整数价格数值通知监听者
	 */
	public void checkNumberInputAndAlert(String str) {
        if (TextUtils.isEmpty(str)) {
            // Empty input hides the price line and reports nothing to the watcher.
            setPriceFieldContent(null);
        } else {
            // The whole string is parsed as a long; text that is not a plain integer makes
            // Long.valueOf throw NumberFormatException, which is not caught here.
            long price = Long.valueOf(str);
            if (price == 0) {
                // Zero empties the box and marks it as an error. The setText re-enters this method
                // with an empty string, hiding the price line, so no amount is reported.
                priceInputEdit.setText("");
                priceInputEdit.setBackgroundResource(ResourceUtils.getDrawableId(
                        getContext(), "ali_de_bd_charge_fp_input_error"));
                inputWarning.setTextColor(getContext().getResources().getColor(
                        ResourceUtils
                                .getColorId(getContext(),
                                        "ali_de_bd_color_charge_input_warn_alter")));
            } else {
                // Amounts under 100 or whole hundreds are shown as valid: 50 and 300 pass, while
                // 150 is marked as an error.
                if (price < 100 || (price >= 100 && price % 100 == 0)) {
                    priceInputEdit.setBackgroundResource(ResourceUtils.getDrawableId(
                            getContext(), "ali_de_bd_charge_fp_input_normal"));
                    inputWarning.setTextColor(getContext().getResources().getColor(
                            ResourceUtils
                                    .getColorId(getContext(),
                                            "ali_de_bd_color_charge_input_warn_normal")));
                } else { // div.% != 0
                    priceInputEdit.setBackgroundResource(ResourceUtils.getDrawableId(
                            getContext(), "ali_de_bd_charge_fp_input_error"));
                    inputWarning.setTextColor(getContext().getResources().getColor(
                            ResourceUtils
                                    .getColorId(getContext(),
                                            "ali_de_bd_color_charge_input_warn_alter")));
                }
                // Send price input
                if (priceInputWatcher != null) {
                    // Any non-zero amount is reported, including one marked as an error, such as
                    // 150.
                    priceInputWatcher.onPriceInputClicked(price);
                }
            }
        }
	}

	/**
	 * 设置输入框里的内容
	 */
	public void setPriceInputContent(CharSequence str) {
		if (TextUtils.isEmpty(str)) {
			// Either branch fires the text watcher, so the new content is checked at once.
			priceInputEdit.setText("");
		} else {
			priceInputEdit.setText(str);
		}
	}

	public void setPriceInputWatcher(BaodianPriceInputWatcher watcher) {
		priceInputWatcher = watcher;
	}

	// ############################
	// 充值金额显示相关接口和类
	private void initPriceView() {
		priceText = (TextView) findViewById(ResourceUtils.getId(getContext(),
				"ali_de_bd_gridview_charge_price"));
	}

	/**
	 * 设置金额显示栏提示信息
	 */
	public void setPriceFieldContent(CharSequence str) {
		if (TextUtils.isEmpty(str)) {
			priceText.setText("");
			// INVISIBLE keeps the line's space in the layout, so the views below it do not move.
			priceText.setVisibility(View.INVISIBLE);
		} else {
			priceText.setText(str);
			priceText.setVisibility(View.VISIBLE);
		}
	}

	// ############################
	// 充值列表选择相关接口和类

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * 初始化充值面额面板
	 */
	public void initFpGrid(List<String> items, String unit,
			View.OnClickListener itemClickListener) {
		fpGrid.setAdapter(new FpGridAdapter(this, getContext(),
				items, unit, itemClickListener));
	}

	/**
	 * The adapter cast needs initFpGrid to have run; -1 means nothing is selected.
	 */
	public int getSelectedFpIndex() {
		FpGridAdapter adapter = (FpGridAdapter) fpGrid.getAdapter();
		return adapter.getSelectedIndex();
	}

	public void clearSelectedFpItem() {
		FpGridAdapter adapter = (FpGridAdapter) fpGrid.getAdapter();
		adapter.setSelectedIndex(-1);
	}

	/**
	 * Showing the warning also hides the price line; hiding it leaves the price line as it is.
	 */
	public void isShowSubmitAlter(boolean isShow) {
		submitWarning.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			setPriceFieldContent(null);
		}
	}

	public void showSubmitAlter(String text) {
		// Like isShowSubmitAlter, but the text is set too; empty text only hides the warning.
		boolean isShow = false;
		if (TextUtils.isEmpty(text)) {
			submitWarning.setVisibility(View.GONE);
		} else {
			submitWarning.setText(text);
			submitWarning.setVisibility(View.VISIBLE);
			isShow = true;
		}
		if (isShow) {
			setPriceFieldContent(null);
		}
	}

	public long getInputNumber() {
		Editable str = priceInputEdit.getText();
		if (str == null || TextUtils.isEmpty(str)) {
			// An empty box reads as 0; other text is parsed as in checkNumberInputAndAlert.
			return 0;
		}
		return Long.valueOf(str.toString());
	}

	/**
	 * submit price input, clearing any selected grid item first.
	 */
	final void submitPriceInput() {
		FpGridAdapter adapter = (FpGridAdapter) fpGrid.getAdapter();
		if (adapter.getSelectedIndex() != -1) {
			adapter.clearSelection();
		}
		isShowSubmitAlter(false);
		// Unlike a text change, a click reports even an empty box, as 0.
		long price = 0;
		Editable str = priceInputEdit.getText();
		if (str != null && !TextUtils.isEmpty(str)) {
			price = Long.valueOf(str.toString());
		}
		if (priceInputWatcher != null) {
			priceInputWatcher.onPriceInputClicked(price);
		}
	}

	/**
	 * 价格输入监听者
	 */
	public interface BaodianPriceInputWatcher {
		void onPriceInputClicked(long price);
		void onPriceInputChanged(long price);
	}

}
