/*
 * Before forwarding, fills in empty arguments, looks up the product price through ProductList, and
 * converts the current SmsPayManager type and the integer result into the report enums. The outer
 * callback is optional and receives the normalized values.
 */
package com.norrirel.smspay;

import android.text.TextUtils;
import android.util.Log;

import com.norrirel.smspay.export.ISmsPayCallback;
import com.norrirel.smspay.export.SmsPayManager;
import com.taobao.de.csdk.norrirel.service.NorriRelService;
import com.taobao.de.csdk.norrirel.service.ReportConstantMini;

/**
 * Reports each payment result to NorriRelService before forwarding it to the wrapped callback.
 */
public class WrappedSmsPayCallback implements ISmsPayCallback {

	private ISmsPayCallback outterCallback = null;
	public WrappedSmsPayCallback(ISmsPayCallback outter) {outterCallback = outter;}

	@Override
	public void onPayFinish(String productId, int result, String desc) {
		
		int resultCode = result;
		// An empty id becomes "0", so the lookup finds a product only if one has id "0"; otherwise
		// it reports a price of 0.0.
		if (TextUtils.isEmpty(productId))
			productId = "0";
		if (TextUtils.isEmpty(desc))
			desc = "no desc";
		Log.i(SmsPayManager.TAG, "call onPayFinish " + productId + ", result = "
				+ resultCode + ", desc = " + desc);

		Product product = ProductList.getProduct(productId);
		
		NorriRelService.getService().reportPayment(ReportConstantMini.ReportPayActionType.CONSUME
				, convertPayMethod()
				, ReportConstantMini.ReportPayType.PAY_CNY
				, product.getPrice()
				, convertPayResult(resultCode)
				, "");
		
		// The outer callback gets the substituted "0" and "no desc" values, not the raw arguments.
		if (null != outterCallback) {
			outterCallback.onPayFinish(productId, resultCode, desc);
		}
	}
	
	/**
	 * Only the exact strings "CMCC_MM", "CUCC" and "CTCC" are mapped; any other type, including
	 * null, keeps the mobile method.
	 */
	private ReportConstantMini.ReportPayMethod convertPayMethod() {
		ReportConstantMini.ReportPayMethod payMethod = ReportConstantMini.ReportPayMethod.METHOD_PAY_SMS_MOBILE;
		
		String type = SmsPayManager.getInstance().getType();
		if("CMCC_MM".equals(type)) {
			payMethod = ReportConstantMini.ReportPayMethod.METHOD_PAY_SMS_MOBILE;
		}else if("CUCC".equals(type)) {
			payMethod = ReportConstantMini.ReportPayMethod.METHOD_PAY_SMS_UNICOM;
		}else if("CTCC".equals(type)) {
			payMethod = ReportConstantMini.ReportPayMethod.METHOD_PAY_SMS_TELECOM;
		}
		
		return payMethod;
	}
	
	/**
	 * Result code 0 maps to SUCCESS, 2 to CANCEL and 1 to FAIL.
	 */
	private ReportConstantMini.ReportPayResult convertPayResult(int resultCode) {
		ReportConstantMini.ReportPayResult payResult = ReportConstantMini.ReportPayResult.SUCCESS;
		
		if(0 == resultCode) {
			payResult = ReportConstantMini.ReportPayResult.SUCCESS;
		}
		else if(2 == resultCode) {
			payResult = ReportConstantMini.ReportPayResult.CANCEL;
		}
		else if(1 == resultCode) {
			payResult = ReportConstantMini.ReportPayResult.FAIL;
		}
		
		return payResult;
	}
}
