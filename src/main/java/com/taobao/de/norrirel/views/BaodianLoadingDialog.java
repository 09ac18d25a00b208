/*
 * Loading popup built on BaodianPopupDialog that shows a progress bar and a message. The first
 * show is posted on the parent view's handler with a 500 ms delay. dismiss removes pending show
 * and forceDismiss tasks before closing. create must run before show, since it takes the handler
 * from the parent view; with a null handler, as when that view is not attached to a window, show
 * does nothing.
 */
package com.taobao.de.norrirel.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * loading弹窗
 *
 */

public class BaodianLoadingDialog extends BaodianPopupDialog {
    private ProgressBar progressBar;
    private TextView messageText;
    private Handler handler;

    /**
     * 延迟显示
     */
    protected static final int PROGRESS_DIALOG_DELAY = 500; //毫秒
    /*
     * 已显示时再次show，延迟该时长执行forceDismissTask
     */
    protected static final int PROGRESS_DIALOG_FORCE_DISMISS_DURATION = 15; //毫秒

    private Runnable showTask = new ShowTask(this);
    private Runnable forceDismissTask = new ForceDismissTask(this);

    /**
     * Calls the base class show directly, bypassing the delayed logic in this class's show.
     */
    final void superShow() {
        super.show();
    }

    public void create(View mainView) {
        // Dismissing first cancels tasks still posted on the previous handler before the handler
        // is replaced below.
        dismiss();
        create(mainView,"ali_de_bd_popup_dialog_loading");

        handler = mParentView.getHandler();

        progressBar = (ProgressBar) mContentView.findViewById(ResourceUtils.getId(mParentView.getContext(),
                "id_ali_de_bd_popup_progressbar"));
        messageText = (TextView) mContentView.findViewById(ResourceUtils.getId(mParentView.getContext(),
                "id_ali_de_bd_popup_text"));
    }

    @Override
    public void show() {
        if(isShowing()) {
            if(handler != null) {
                handler.removeCallbacks(forceDismissTask);
                // While showing, each show reposts forceDismissTask 15 ms ahead; removing it first
                // keeps just one pending.
                handler.postDelayed(forceDismissTask, PROGRESS_DIALOG_FORCE_DISMISS_DURATION);
            }
        } else {
            // The first show is deferred 500 ms through showTask, so a dismiss within that time
            // removes the task before it runs; there is one task, so it removes every pending show.
            if (handler != null) {
                handler.postDelayed(showTask, PROGRESS_DIALOG_DELAY);
            }
        }
    }

    @Override
    public void dismiss() {
        if(handler != null) {
            handler.removeCallbacks(forceDismissTask);
            handler.removeCallbacks(showTask);
        }
        super.dismiss();
    }

    public void setMessage(int message) {
        // message is a string resource id, resolved by TextView.setText(int).
        this.messageText.setText(message);
    }

    public void setMessageTextColor(int color) {
        this.messageText.setTextColor(color);
    }

    public void setProgressBarButton(int progressBtnId) {
        // Loads the drawable by resource id and uses it as the progress bar's indeterminate
        // animation.
        Drawable drawable = this.messageText.getContext().getResources().getDrawable(progressBtnId);
        this.progressBar.setIndeterminateDrawable(drawable);
    }
}
