/*
 * One tick Runnable on the handler drives both the task and the finish callback, so all of them
 * run on that handler's thread. Time advances before the check, so the last tick fires onFinish
 * instead of the task.
 */
package com.taobao.de.norrirel.utils;

import android.os.Handler;

/**
 * 倒计时轮询器：在 handler 上每隔 intervalMs 执行一次 task，共 minutes 分钟；时间到（不再执行 task）
 * 时回调 OnFinishListener。cancel 后不再执行，也不回调。
 */
public class CountdownTimer {

    /**
     * 倒计时结束回调
     */
    public interface OnFinishListener {
        void onFinish();
    }

    private final long durationMs;
    private final long intervalMs;
    private final Handler handler;
    private final Runnable task;
    private OnFinishListener finishListener;
    private boolean running;
    private long elapsedMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // With 2 minutes and 3000 ms, durationMs is 120000. The task runs at 3000 ms through
            // 117000 ms, 39 times in all, and the tick at 120000 ms finishes.
            elapsedMs += intervalMs;
            if (elapsedMs >= durationMs) {
                running = false;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            if (task != null) {
                task.run();
            }
            // The task may cancel the timer, for example by stopping polling, and then no next
            // tick is posted.
            if (running) {
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    /**
     * @param minutes    轮询总时长（分钟）
     * @param intervalMs 两次执行的间隔（毫秒），第一次在 start 后一个间隔执行
     */
    public CountdownTimer(int minutes, int intervalMs, Handler handler, Runnable task) {
        // The 60L long literal keeps the product from overflowing int for large minute values.
        this.durationMs = minutes * 60L * 1000L;
        this.intervalMs = intervalMs;
        this.handler = handler;
        this.task = task;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void start() {
        // Dropping any pending tick means a restart begins a fresh countdown instead of running
        // two chains.
        handler.removeCallbacks(tick);
        running = true;
        elapsedMs = 0;
        handler.postDelayed(tick, intervalMs);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
