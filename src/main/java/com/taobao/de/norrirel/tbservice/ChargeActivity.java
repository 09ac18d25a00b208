/*
 * Drives a top-up screen. After creation it queries the balance, fills in the user info and a
 * default amount of 100, and lets the user pick or type an amount. The price shown and the pay
 * button text are both derived from amount times unitRatio. pay() asks ChargeManager for a
 * payment. When a payment-success intent comes back to onActivityResult, a timer polls the order
 * through PollOrderTask, and a result popup closes itself after 3 seconds. Listener and task
 * classes receive this activity and call back through the package-level methods such as
 * changeAmount, showResult and onBalanceLoaded.
 */
package com.taobao.de.norrirel.tbservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.de.norrirel.base.DefTitleActivity;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.utils.CountdownTimer;
import com.taobao.de.norrirel.utils.SdkUtils;
import com.taobao.de.norrirel.utils.SpanUtils;
import com.taobao.de.norrirel.views.BaodianPopupDialog;
import com.taobao.de.norrirel.views.BaodianPriceInfoFieldView;
import com.taobao.de.norrirel.views.BaodianResizeScrollView;
import com.taobao.de.norrirel.views.BaodianUserInfoFieldView;

import java.util.ArrayList;

/**
 * page charge
 *
 */
public class ChargeActivity extends DefTitleActivity {


	/**
	 * Holds the balance query result. Its price, balance, credit and bonusBalance feed the display
	 * and the conversions.
	 */
	PayDialogFragment payInfo = new PayDialogFragment();
	/**
	 * Price per unit of amount. It stays 0 until onBalanceLoaded, so canPay() is false until the
	 * balance has loaded.
	 */
	double unitRatio;
	private long amount;
	private BaodianUserInfoFieldView userInfoField;
	BaodianPriceInfoFieldView priceInfoField;
	private TextView alterText;
	ArrayList<String> amountOptions;
	private Button payButton;
	private BaodianPopupDialog popupDialog;
	private int requiredAccount;
	ChargeOrderInfo orderInfo;
	String orderId;
	BaodianResizeScrollView rootView;

	/**
	 * The loading indicator is shown here and is expected to be hidden by the listener or in
	 * onDestroy.
	 */
	final void queryBalance() {
		showLoading();
		ChargeManager.getInstance().queryBalance(new BalanceQueryListener(this));
	}

	/**
	 * Keeps the stored amount, the price text and the pay button label in step. Every amount
	 * change should go through here.
	 */
	private void setAmount(long amount) {
		this.amount = amount;
		showPrice(amount);
		showPayButton(amount);
	}


	public static void start(Context context) {
		Intent intent = new Intent(context, ChargeActivity.class);
		context.startActivity(intent);

	}

	static void showResult(ChargeActivity activity, int status) {
		activity.showResultPopup(status);
	}

	static void changeAmount(ChargeActivity activity, long amount) {
		activity.setAmount(amount);
	}


	/**
	 * 成功支付后，轮询服务端 查充值到宝点是否完成
	 */
	CountdownTimer pollTimer ;
	private Runnable pollTask;
	/**
	 * Cancels any earlier timer first, so at most one order is polled at a time. Each timer gets a
	 * fresh task tied to orderNo.
	 */
	private void startPolling(final String orderNo) {
		stopPolling();//上一笔订单的轮询停止；任务带着订单号，每笔订单新建任务和计时器
		pollTask = new PollOrderTask(this, orderNo);
		pollTimer = new CountdownTimer(1, 2000,handler, pollTask);
		pollTimer.setOnFinishListener(new PollFinishListener(this));
		pollTimer.start();
	}


	/**
	 * 返回浮点数 两位小数 不四舍五入 
	 */
	private String calcPrice(long amount) {
		// Rounds the total up to whole cents, then divides by 100. For example, amount 150 with
		// unitRatio 0.333 gives 49.95, which becomes 50 and then "0.50". Formatting uses the
		// default locale.
		double total = amount * unitRatio;
		double temp = Math.ceil(total);
		if(temp % 1 >0) {
			temp = (temp / 1) + 1;
		}
		total = temp / 100;
		return String.format("%.2f", total);
	}

	private void showPrice(long amount) {
		// An amount of 0 clears both the typed input and the price text.
		if (amount == 0) {
			priceInfoField.clearNumberInput();
			priceInfoField.setPriceFieldContent(null);
		} else {
			String prefix = getResources().getString(getStringIdByName("ali_de_bd_string_charge_price_prefix"));
			String price = calcPrice(amount);
			String unit = getResources().getString(
					getStringIdByName("ali_de_bd_string_charge_price_unit"));

			StringBuilder sb = new StringBuilder();
			sb.append(prefix).append(price).append(unit);
			String totalText = sb.toString();

			SpannableStringBuilder builder = new SpannableStringBuilder(
					totalText);

			// The span covers only the price digits. The color span is then stretched to include
			// the unit as well.
			int start = totalText.indexOf(price);
			int end = start + price.length();

			SpanUtils.setSize(builder,
					18,
					start, end);
			// 字体卡粗
			SpanUtils.setStyle(builder,
					Typeface.BOLD, start,
					end);
			end = end + unit.length();
			SpanUtils.setColor(
					builder,
					getResources().getColor(getColorIdByName("ali_de_bd_color_charge_price")),
					start, end);
			priceInfoField.setPriceFieldContent(builder);
		}
	}

	// 折算成宝点
	private String toBaodian(int value) {
		// With a required value of 500, a balance of 200 and a credit of 50, the result is "350".
		return String.valueOf(value - payInfo.balance+payInfo.credit);
	}

	private void showPayButton(long amount) {
		// The price is shown on the button only for non-zero multiples of 100, the same rule that
		// canPay() uses.
		if (amount != 0 && amount % 100.0F == 0.0F) {

			String pay = getResources().getString(
					getStringIdByName("ali_de_bd_string_charge_pay"));

			String price = calcPrice(amount);
			String unit = getResources().getString(
					getStringIdByName("ali_de_bd_string_charge_price_unit"));

			StringBuilder sb = new StringBuilder();

			sb.append(pay).append("(").append(price).append(unit).append(")");
			payButton.setText(sb.toString());
		} else {
			payButton.setText(getStringIdByName("ali_de_bd_string_charge_pay"));
		}
	}

	private void showResultPopup(int status) {
		View contentView = LayoutInflater.from(this).inflate(
				getLayoutIdByName("ali_de_bd_popup_dialog_nority"), null);
		TextView textView = (TextView) contentView
				.findViewById(getViewIdByName("id_ali_de_bd_popup_notify_msg_tv"));
		Button button = (Button) contentView
				.findViewById(getViewIdByName("id_ali_de_bd_popup_notify_ok_btn"));

		// Status 1 means success, 2 means failure and 3 means unknown. Any other value leaves the
		// layout's default text.
		switch (status) {
		case 1:
			textView.setText(getStringIdByName("ali_de_bd_string_charge_result_success"));
			textView.setCompoundDrawablesWithIntrinsicBounds(
					getDrawableIdByName("ali_de_bd_ic_v2_chenggong"),0, 0, 0);
			break;
		case 2:
			textView.setText(getStringIdByName("ali_de_bd_string_charge_result_fail"));
			textView.setCompoundDrawablesWithIntrinsicBounds(getDrawableIdByName("ali_de_bd_ic_v2_shibai"), 0, 0,
					0);
			break;
		case 3:
			textView.setText(getStringIdByName("ali_de_bd_string_charge_result_unknown"));
			break;
		}
		button.setOnClickListener(new ResultConfirmListener(this));

		popupDialog = new BaodianPopupDialog();
		popupDialog.create(getContentRoot(), contentView);
		popupDialog.show();

		// Schedules an automatic dismiss. onDestroy removes this callback so that it cannot run
		// after the activity is gone.
		handler.postDelayed(dismissTask, 3000);
	}

	/**
	 * Created when the instance is built, so the same Runnable can be both posted and removed.
	 */
	Runnable dismissTask = new DismissResultTask(this);

	
	final void onBalanceLoaded(){
		// Nothing is updated unless the query succeeded. The default amount of 100 matches the
		// grid's preselected option.
		if (payInfo != null && payInfo.isAvailable() && payInfo.isBzSuccess()) {
			unitRatio = payInfo.price / 100.0;

			setAmount(100);

			String unit = getResources().getString(
					getStringIdByName("ali_de_bd_string_charge_baodian_unit"));

			String balanceText =
					payInfo.balance + unit;
			String creditLimitText =
					payInfo.bonusBalance + unit;
			String debtText =
					payInfo.credit + unit;
			String descriptionText =
					payInfo.description;

			userInfoField.updateUsrInfo(balanceText, creditLimitText, debtText, descriptionText);
			// Runs after setAmount(100), so a required account value from the intent replaces the
			// default input.
			applyRequiredAccount();
			refreshAlterText();

		}
	}
	
	final void goBindAlipay() {
		showToast(getResources().getString(getStringIdByName("ali_de_bd_string_v2_charge_go_to_bind_alipay_txt")));
		// Request code 2 makes BindAlipayActivity return RESULT_CANCELED. The second URL is the
		// one that closes that page.
		BindAlipayActivity.start(this, 2, "https://my.m.taobao.com/alipay_modify.htm?redirectUrl=http://m.taobao.com/6uu",
				"http://m.taobao.com/6uu");
	}


	private void initTitle() {
		setTitle(getStringIdByName("ali_de_bd_page_title_charge"));
		setLeftIcon(getDrawableIdByName("ali_de_bd_title_left_btn_charge_selector"));
	}

	private void initResizeListener() {
		rootView.setOnResizeListener(new RootResizeListener(this));
	}

	private void initViews() {
		initUserInfo();
		initPriceField();
		initAlterText();
		initPayButton();
	}

	
	private void initUserInfo() {
		userInfoField = (BaodianUserInfoFieldView) findViewById(getViewIdByName("id_ali_de_bd_charge_user_info_field"));
		userInfoField.updateUsrInfo(null, null, null, null);
	}

	private void initPriceField() {
		priceInfoField = (BaodianPriceInfoFieldView) findViewById(getViewIdByName("id_ali_de_bd_charge_fp_field"));
		priceInfoField.setPriceInputWatcher(new PriceInputWatcher(this));
		amountOptions = new ArrayList<String>();
		amountOptions.add("100");
		amountOptions.add("200");
		amountOptions.add("300");
		amountOptions.add("500");
		amountOptions.add("1000");
		amountOptions.add("2000");
		priceInfoField.initFpGrid(amountOptions, String.valueOf(100),
				new AmountSelectListener(this));

	}
	

	private void initPayButton() {
		payButton = (Button) findViewById(getViewIdByName("id_ali_de_bd_charge_pay_btn"));
		payButton.setOnClickListener(new PayClickListener(this));
	}

	private void applyRequiredAccount() {
		Intent intent = getIntent();
		if (intent != null) {
			requiredAccount = intent.getIntExtra(
					"pt_required_account", -1);
			// Only a positive extra is applied. When it is applied, the grid selection is cleared
			// so the typed value takes over.
			if (requiredAccount > 0) {
				priceInfoField.setPriceInputContent(toBaodian(requiredAccount));
				priceInfoField.clearSelectedFpItem();
			}
		}
	}

	private void initAlterText() {
		alterText = (TextView) findViewById(getViewIdByName("id_ali_de_bd_charge_alter"));
		refreshAlterText();
	}

	/**
	 * Called once from initViews, before any balance has loaded, and again once the balance
	 * arrives.
	 */
	private void refreshAlterText() {
		int credit = payInfo.credit;
		if (credit > 0) {
			String text = String.format(getResources().getString(
					getStringIdByName("ali_de_bd_string_charge_credit_alter")), credit);
			alterText.setText(text);
			alterText.setVisibility(View.VISIBLE);
		} else {
			alterText.setVisibility(View.GONE);
		}
	}

 

    final boolean canPay(){
    	// All three conditions must hold: a positive amount, a multiple of 100, and a price above
    	// 0, so 250 or an unloaded unitRatio both fail.
    	return amount > 0 && amount % 100.0F == 0.0F&&
    			(amount * unitRatio) > 0;
    }

	final void pay() {
		// Only non-positive amounts are rejected here. The multiple-of-100 rule is left to
		// canPay().
		if (amount <= 0) {
			showToast(getResources().getString(getStringIdByName("ali_de_bd_string_v2_params_error")));
			return;
		}
		showLoading();
		PayCallback payCallback = new PayCallback(this);
		ChargeManager.getInstance().requestPay(amount, payCallback);
	}

	final void closeCharge() {
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		finish();
	}

	
	final void stopPolling(){
		// 关闭轮询
		if(pollTimer!=null){
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A null intent produces no report and starts no polling.
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		String result = intent.getStringExtra("resultStatus");
		if (!TextUtils.isEmpty(action)
				&& action.equals("com.alipay.android.app.pay.ACTION_PAY_SUCCESS")) {
			SdkUtils.reportChargeResult(String.valueOf(amount), true);
			// 轮询服务端 查充值宝点是否完成
			startPolling(orderId);
		} else if (result == null || !result.equals("6001")) {
			SdkUtils.reportChargeResult(String.valueOf(amount), false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutIdByName("ali_de_bd_activity_charge"));
		rootView = (BaodianResizeScrollView) findViewById(getViewIdByName("id_ali_de_bd_charge_root_view"));
		initTitle();
		initViews();
		initResizeListener();
		// The first task is deferred by 50 ms on a new Handler, after the views and listeners are
		// set up.
		new Handler().postDelayed(new InitQueryTask(this), 50);
		// The user-back result is the default until another result is set.
		resultCode = BaodianService.BAODIAN_SERVICE_CHARGE_RESULT_USER_BACK_OPERATION;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Polling stops when the screen is paused, and onResume does not restart it.
		stopPolling();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		handler.removeCallbacks(dismissTask);
	}
}
