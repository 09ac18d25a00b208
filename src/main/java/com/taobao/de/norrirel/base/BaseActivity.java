/*
 * Base screen that passes a resultCode to the service's app Handler when it is destroyed, plus
 * helpers for toasts, a modal loading dialog and looking up resources by name. showLoading sets a
 * flag that blocks the back key until hideLoading clears it. finishWithResult and logout set
 * resultCode and then finish, so onDestroy posts that code. Subclasses can stop the post by
 * overriding shouldSendResult.
 */
package com.taobao.de.norrirel.base;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.utils.ChecksumUtils;
import com.taobao.de.norrirel.utils.ResourceUtils;
import com.taobao.de.norrirel.views.BaodianLoadingDialog;

public class BaseActivity extends FragmentActivity {
    // 请注意，子类需要在finish之前修改resultCode的值
    public int resultCode;
    protected BaodianLoadingDialog loadingDialog;
    Callback callback;

    /**
     * True between showLoading and hideLoading; onBackPressed ignores the back key while it is
     * set.
     */
    private boolean loading;

    /**
     * 设置结果并关闭页面
     */
    public void finishWithResult(int resultCode) {
        this.resultCode = resultCode;
        finish();
    }

    /**
     * Returns the current availability; when offline it also posts a CallbackRunnable wrapping the
     * callback to the UI thread and returns false.
     */
    protected boolean checkNetwork(Callback callback) {
        boolean available = ChecksumUtils.isNetworkAvailable(this);
        if (!available) {
            runOnUiThread(new CallbackRunnable(this, callback));
        }
        return available;
    }

    protected View getContentRoot() {
        return findViewById(android.R.id.content).getRootView();
    }

    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Goes through runOnUiThread, so worker threads may call it; empty or null text shows
        // nothing.
        runOnUiThread(new ToastRunnable(this, text));
    }

    protected String getStringByName(String name) {
        return getResources().getString(getStringId(name));
    }

    /**
     * Builds a new dialog on the window's root view on each call and marks the screen busy.
     */
    protected void showLoading() {
        loading = true;
        loadingDialog = new BaodianLoadingDialog();
        loadingDialog.create(getContentRoot());
        loadingDialog.show();
    }

    protected int getIdByName(String name) {
        return ResourceUtils.getId(this, name);
    }

    /**
     * Can be called more than once; it clears the flag even when no dialog exists.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loading = false;
    }

    protected int getColorIdByName(String name) {
        return ResourceUtils.getColorId(this, name);
    }

    public void showNetworkError() {
        showToast(getResources().getString(getStringId("ali_de_bd_network_error")));
    }

    protected int getColorByName(String name) {
        return getResources().getColor(getColorIdByName(name));
    }

    /**
     * Marks the result as auth expired and clears the stored auth info before finishing, so
     * onDestroy reports the expiry.
     */
    public void logout() {
        resultCode = BaodianService.BAODIAN_SERVICE_AUTH_EXPIRED;
        AuthManager.getInstance().getAuthInfo().clear();
        finish();
    }

    protected int getStyleByName(String name) {
        return ResourceUtils.getStyleId(this, name);
    }

    /**
     * Overridable hook; returning false stops onDestroy from posting resultCode.
     */
    protected boolean shouldSendResult() {
        return true;
    }

    protected int getLayoutId(String name) {
        return ResourceUtils.getLayoutId(this, name);
    }

    /**
     * Resolves a string resource id from its name through ResourceUtils; the other ByName helpers
     * do the same for other resource kinds.
     */
    public int getStringId(String strName) {
        return ResourceUtils.getStringId(this, strName);
    }

    protected int getStringIdByName(String name) {
        return getStringId(name);
    }

    protected int getLayoutIdByName(String name) {
        return getLayoutId(name);
    }

    protected int getViewIdByName(String name) {
        return getIdByName(name);
    }

    protected int getDrawableIdByName(String name) {
        return ResourceUtils.getDrawableId(this, name);
    }

    protected String getStringResource(String strName) {
        return getResources().getString(getStringId(strName));
    }

    @Override
    public void onBackPressed() {
        if (!loading) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing and resets the loading flag before the result is
        // posted.
        hideLoading();
        Handler handler = BaodianService.getService().getAppHandler();
        if (!shouldSendResult()) {
            return;
        }
        // Needs both a nonzero code and a handler, e.g. code 0 or a missing handler sends nothing.
        if (resultCode != 0 && handler != null) {
            handler.sendEmptyMessage(resultCode);
        }
    }
}
