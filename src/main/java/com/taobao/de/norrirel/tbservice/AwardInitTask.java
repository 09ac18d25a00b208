/*
 * Runs off the main thread to fetch this device's machine id from the gateway, keyed by client id,
 * and stores it as the activity's lotteryPrefix. On success it posts loadGameUrl to the UI thread.
 * On any BaodianException it logs the error, shows the message and posts finish, so the game page
 * never loads without a prefix.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.model.BaodianRspBase;
import com.taobao.de.norrirel.model.EquipmentInfoBean;
import com.taobao.de.norrirel.utils.DeviceUtils;
import com.taobao.de.norrirel.utils.LogUtils;

/**
 * 抽奖页面的初始化（后台线程）：向网关取本机的机器码作为抽奖前缀 lotteryPrefix，然后在主线程加载游戏页面。
 * 取不到时提示错误并关闭页面。
 */
class AwardInitTask implements Runnable {

    static final String METHOD_MACHINE_ID = "taobao.de.activity.machineid.get";

    private final AwardActivity act;

    AwardInitTask(AwardActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        try {
            // Blocking call, so it must stay off the UI thread.
            EquipmentInfoBean bean = new EquipmentInfoBean(ApiService.getInstance().requestSync(
                    METHOD_MACHINE_ID, ApiService.params("client_id", DeviceUtils.getClientId(act))));
            BaodianRspBase.checkRspException(bean);
            // Set before loadGameUrl is posted so the page load sees it.
            act.lotteryPrefix = bean.getEquipId();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.loadGameUrl();
                }
            });
        } catch (final BaodianException e) {
            LogUtils.error("award init: " + e);
            act.showToast(e.getErrMessage());
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.finish();
                }
            });
        }
    }
}
