/*
 * Snapshot of a user's nick, id, balance and SDK version, built either from a PayDialogFragment
 * result or from explicit values. isAvailable counts the snapshot as usable only when both id and
 * nick are non-empty.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;

import com.taobao.de.norrirel.tbservice.PayDialogFragment;

public class BaodianUserInfo {
    private String userNick;
    private String userId;
    private int baodianBalance;
    private String sdkVersionCode;

    public BaodianUserInfo(PayDialogFragment model, String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;

        // A null or unsuccessful model keeps only the version and leaves nick and id null and the
        // balance 0, so isAvailable returns false.
        if (model == null || !model.isBzSuccess())
            return;
        this.userNick = model.getUserNick();
        this.userId = model.getUserId();
        this.baodianBalance = model.getBalance();
    }

    public BaodianUserInfo(String userNick, String userId, int baodianBalance,
            String sdkVersionCode) {
        this.userNick = userNick;
        this.userId = userId;
        this.baodianBalance = baodianBalance;
        this.sdkVersionCode = sdkVersionCode;
    }

    public int getBaodianBalance() {
        return baodianBalance;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public boolean isAvailable() {
        // Example: id "100" with an empty nick is not available; the balance is not checked.
        return !(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userNick));
    }

    public void setBaodianBalance(int baodianBalance) {
        this.baodianBalance = baodianBalance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
