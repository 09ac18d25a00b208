/*
 * Decodes a consume token string into payment state: deposit, amount, shortage, credit figures,
 * per-channel limits and consumption, and flags about signing, credit and loans. The string
 * constructor runs parseBean. parseBean splits the token into a version, a payload and a hex
 * signature, checks the signature with ChecksumUtils, and passes the payload to parseAccessory.
 * parseAccessory Base64-decodes the payload as GBK JSON. If the user has no bound pay account or
 * an error is reported, it stores an error code and stops. Otherwise it fills the fields and the
 * channel switches from option, and marks the bean available. The JSON constructor sets nothing.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseBooleanArray;

import com.taobao.de.norrirel.utils.ChecksumUtils;
import com.taobao.de.norrirel.utils.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int deposit;// 押金
	private int consumeQuantity;// 消费数量
	private int loan;
	private int loanBalance;
	private long option;
	/**
	 * Starts as true so that a token which never parses still reports a bound account.
	 * parseAccessory overwrites it from enable_pay, which also defaults to true.
	 */
	private boolean boundAliPay = true;
	private String errCode;
	private String token;
	private int snsLimit;
	private int tmallLimit;
	private int snsConsume;
	private int tmallConsume;
	private boolean isSigned;// 判断是否签约
	private String deadline;
	private int det;
	private boolean isUserCredit;// 用户是否高信用
	private boolean isSupportLoan;// app是否sdk支持贷款
	private boolean isLoanExpaired;// 贷款是否过期
	private boolean isFirstDebtNotPay;// 是否是首笔欠款待支付
	private boolean needRecommod;

	/**
	 * Parsed as hex from the token's third dash-separated part, so "1f" gives 31.
	 */
	private long signature;

	/**
	 * Channel keys stored in supportSwitches and looked up through isSupport and isOnlySupport.
	 */
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT = 1;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_SNS = 2;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_TMALL = 3;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN = 4;
	public static final int CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY = 5;

	/**
	 * Stays null until a token parses with no error code. Until then every isSupport call gives
	 * false.
	 */
	private SparseBooleanArray supportSwitches;

	public TokenBean(String token) {
		parseBean(token);
	}

	public TokenBean(JSONObject json) {
		parseBean(json);
	}

	public int getConsumeQuantity() {
		return consumeQuantity;
	}

	public String getDeadline() {
		return deadline;
	}

	public int getDeposit() {
		return deposit;
	}

	public int getDet() {
		return det;
	}

	public String getErrCode() {
		return errCode;
	}

	public int getLoan() {
		return loan;
	}

	public int getLoanBalance() {
		return loanBalance;
	}

	public long getOption() {
		return option;
	}

	public int getSnsConsume() {
		return snsConsume;
	}

	public int getSnsLimit() {
		return snsLimit;
	}

	public int getTmallConsume() {
		return tmallConsume;
	}

	public int getTmallLimit() {
		return tmallLimit;
	}

	public String getToken() {
		return token;
	}

	public boolean isBoundAliPay() {
		return boundAliPay;
	}

	public boolean isFirstDebtNotPay() {
		return isFirstDebtNotPay;
	}

	public boolean isIsLoanExpaired() {
		return isLoanExpaired;
	}

	public boolean isIsSupportLoan() {
		return isSupportLoan;
	}

	public boolean isIsUserCredit() {
		return isUserCredit;
	}

	public boolean isNeedRecommod() {
		return needRecommod;
	}

	/**
	 * True only when the array holds exactly one entry and the value under the given key is true.
	 */
	public boolean isOnlySupport(int paymentSwitchKey) {
		return supportSwitches != null && supportSwitches.size() == 1
				&& supportSwitches.get(paymentSwitchKey);
	}

	public boolean isOnlySupportTCoin() {
		return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
	}

	public boolean isSigned() {
		return isSigned;
	}

	/**
	 * A null array and an absent key both give false; for an absent key this is
	 * SparseBooleanArray's default.
	 */
	public boolean isSupport(int paymentSwitchKey) {
		return supportSwitches != null ? supportSwitches
				.get(paymentSwitchKey) : false;

	}

	public boolean isSupportBaodian() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN);
	}

	public boolean isSupportTCoin() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
	}

	public boolean isSupportTmallPoint() {
		return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
	}

	/**
	 * Left empty, so a bean built from JSON keeps only its default values.
	 */
	@Override
	protected void parseBean(JSONObject json) {
		// do not parse from json for token.
	}

	protected void parseBean(String token) {
		if (!TextUtils.isEmpty(token)) {
			this.token = token;
			// Works on a copy in which '.' and '_' are mapped back to '+' and '/'. this.token
			// keeps the text as sent for the signature check.
			String tokenStandard = toStandardBase64(this.token);
			// The dash is not among the replaced characters, so the parts here line up with the
			// original token: version, Base64 payload, hex signature.
			String[] tokens = tokenStandard.split("-");
			if (tokens == null || tokens.length == 0) {
				return;
			}

			String version = tokens[0];
			String accessory = tokens[1];
			signature = Long.valueOf(tokens[2], 16);
			// The payload is parsed only if version and payload are non-empty and the signature
			// matches. Otherwise the error is only logged and every field stays at its default.
			if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(accessory)
					&& verifySignature(this.token, signature)) {
				parseAccessory(accessory);
			} else {
				LogUtils.error("parseToken token invalid");
			}
		}
	}

	/**
	 * 根据option的位设置各支付方式开关，第i-1位对应键i(1~5)
	 * 
	 * @param bits
	 */
	private void parseSupportBits(long bits) {
		if (supportSwitches == null) {
			supportSwitches = new SparseBooleanArray();
		}
		// Example: option 22 is binary 10110, so keys 2, 3 and 5 become true and keys 1 and 4
		// become false. Bits above bit 4 are ignored.
		long cmp = 0;
		for (int i = 1; i <= CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY; i++) {
			cmp = bits & ((long) 1 << i - 1);
			// Every key from 1 to 5 gets its own entry, including the false ones.
			supportSwitches.put(i, cmp > 0);
		}
	}

	private boolean parseAccessory(String accessory) {
		boolean parseSuccess = false;

		String tokenRespStr = accessory;
		try {
			// If the charset lookup throws, tokenRespStr stays as the undecoded payload, and that
			// text then goes to the JSON parse below.
			tokenRespStr = new String(
					Base64.decode(tokenRespStr, Base64.DEFAULT), "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		JSONObject tokenRespJson = null;
		try {
			tokenRespJson = new JSONObject(tokenRespStr);
			parseSuccess = true;
		} catch (JSONException ex) {
			LogUtils.error(ex.toString());
		}
		LogUtils.debug("parseTokenAccessory json = "
				+ (tokenRespJson != null ? tokenRespJson.toString() : null));
		if (tokenRespJson != null) {
			// enable_pay set to false produces the fixed code USER_NOT_BOUND_PAY_ACCOUNT, whatever
			// option holds.
			this.boundAliPay = tokenRespJson
					.optBoolean("enable_pay", true);
			this.option = tokenRespJson.optLong("option");
			if (!boundAliPay) {
				this.errCode = "USER_NOT_BOUND_PAY_ACCOUNT";
			} else {
				// With a bound account, a non-positive option takes its error text from
				// pay_error_msg. A positive option reads errcode instead. In both cases an empty
				// string means no error.
				if (this.option <= 0) {
					this.errCode = tokenRespJson.optString("pay_error_msg");
					try {
						if (!TextUtils.isEmpty(this.errCode)) {
							this.errCode = new String(
									this.errCode.getBytes("UTF-8"), "UTF-8");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					this.errCode = tokenRespJson.optString("errcode");
				}
			}
			// Any non-empty error code makes the result false and leaves every amount, limit, flag
			// and switch at its earlier value.
			if (!TextUtils.isEmpty(this.errCode)) {
				LogUtils.error("消费token错误 mErrCode = "
						+ this.errCode);
				parseSuccess = false;
			} else {

				this.deposit = tokenRespJson.optInt("deposit");
				this.consumeQuantity = tokenRespJson.optInt("amount");
				this.loan = tokenRespJson.optInt("shortage");
				this.loanBalance = tokenRespJson.optInt("credit_limit");
				this.det = tokenRespJson.optInt("credit");

				// Switches are set only on this success path, so supportSwitches stays null for
				// failed tokens.
				parseSupportBits(option);
				this.snsLimit = tokenRespJson.optInt("sns_limit");
				this.tmallLimit = tokenRespJson.optInt("tmall_limit");
				this.snsConsume = tokenRespJson.optInt("sns_consume");
				this.tmallConsume = tokenRespJson.optInt("tmall_consume");
				this.isSigned = tokenRespJson.optBoolean("is_signed");

				this.isUserCredit = tokenRespJson
						.optBoolean("is_user_credit");
				this.isSupportLoan = tokenRespJson
						.optBoolean("is_app_credit");
				this.isLoanExpaired = tokenRespJson
						.optBoolean("is_out_date");

				this.isFirstDebtNotPay = tokenRespJson
						.optBoolean("is_first_lend");

				this.needRecommod = tokenRespJson
						.optBoolean("public_is_recommend");

				this.deadline = tokenRespJson
						.optString("credit_period");
				setIsAvailable(true);
			}
		}

		return parseSuccess;
	}

	/**
	 * Writes deposit, which getDeposit returns; there is no separate balance field.
	 */
	public void setBalance(int balance) {
		this.deposit = balance;
	}

	public void setConsumeQuantity(int amount) {
		this.consumeQuantity = amount;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public void setDet(int det) {
		this.det = det;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setIsLoanExpaired(boolean isLoanExpaired) {
		this.isLoanExpaired = isLoanExpaired;
	}

	public void setIsSigned(boolean signed) {
		isSigned = signed;
	}

	public void setIsSupportLoan(boolean isSupportLoan) {
		this.isSupportLoan = isSupportLoan;
	}

	public void setLoan(int loan) {
		this.loan = loan;
	}

	public void setLoanBalance(int creditLimit) {
		this.loanBalance = creditLimit;
	}

	public void setOption(long option) {
		this.option = option;
	}

	public void setSnsConsume(int snsConsume) {
		this.snsConsume = snsConsume;
	}

	public void setSnsLimit(int snsLimit) {
		this.snsLimit = snsLimit;
	}

	public void setTmallConsume(int tmallConsume) {
		this.tmallConsume = tmallConsume;
	}

	public void setTmallLimit(int tmallLimit) {
		this.tmallLimit = tmallLimit;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Null or empty input returns null.
	 */
	private String toStandardBase64(String up) {
		if (TextUtils.isEmpty(up)) {
			return null;
		}
		String retval = up;
		retval = retval.replace(".", "+").replace("_", "/");
		return retval;
	}

	// 签名为token最后一个"-"之前部分的校验值
	private boolean verifySignature(String token, long signature) {
		boolean verified = false;

		// Works on the token as sent, not on the normalized copy, so '.' and '_' count as they
		// arrived. If the token holds more than three parts, everything before the last dash is
		// checksummed.
		int pos = token.lastIndexOf("-");
		long sig = ChecksumUtils.checksum(token.substring(0, pos));
		verified = signature == sig;

		return verified;
	}

}
