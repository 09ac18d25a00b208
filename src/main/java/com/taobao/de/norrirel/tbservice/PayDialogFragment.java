/*
 * Parses the balance reply into the user id, nick, balances, debt, price and Alipay-binding flag
 * that the charge and consume callbacks use. Business success needs a non-empty user_id.
 */
package com.taobao.de.norrirel.tbservice;

import android.text.TextUtils;

import com.taobao.de.norrirel.model.BaodianRspBase;

import org.json.JSONObject;

/**
 * 当前用户与宝点余额（taobao.baodian.user.get 的应答 baodian_user_get_response）。
 * 名字虽是 Fragment，这是一个应答模型。金额单位与网关一致。
 */
public class PayDialogFragment extends BaodianRspBase {

    public static final String METHOD = "taobao.baodian.user.get";

    // 字段不写初始值：父类构造函数里就解析了应答
    private String userId;
    private String userNick;
    /**
     * 宝点余额
     */
    public int balance;
    /**
     * 信用额度（宝点）
     */
    public int bonusBalance;
    /**
     * 欠款（宝点），充值时一并补上
     */
    public int credit;
    public String description;
    /**
     * 每 100 宝点的价格（分）
     */
    public int price;
    public int amount;
    public boolean alipayBound;

    /**
     * With no reply parsed, all numbers are 0, the ids are null and isBzSuccess is false.
     */
    public PayDialogFragment() {
        super();
    }

    public PayDialogFragment(JSONObject json) {
        super(json);
    }

    @Override
    protected String getTopResponseTitle() {
        return "baodian_user_get_response";
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject json) {
        if (json != null) {
            // Null fallbacks keep missing ids null so isBzSuccess can spot them. description uses
            // plain optString, which gives an empty string when the key is absent.
            userId = json.optString("user_id", null);
            userNick = json.optString("user_nick", null);
            // optInt and optBoolean give 0 and false for missing keys, so an absent balance reads
            // as zero and does not fail the parse.
            balance = json.optInt("balance");
            bonusBalance = json.optInt("bonus_balance");
            credit = json.optInt("credit");
            description = json.optString("description");
            price = json.optInt("price");
            amount = json.optInt("amount");
            alipayBound = json.optBoolean("alipay_bound");
            // Available as soon as a body exists; isBzSuccess decides separately whether the user
            // is known.
            setIsAvailable(true);
        }
    }

    @Override
    public String getBzErrCode() {
        return null;
    }

    @Override
    public String getBzErrMsg() {
        return null;
    }

    /**
     * 有用户 id 才算成功
     */
    @Override
    public boolean isBzSuccess() {
        return !TextUtils.isEmpty(userId);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public int getBalance() {
        return balance;
    }

    public boolean isAlipayBound() {
        return alipayBound;
    }
}
