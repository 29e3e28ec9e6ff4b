package com.torterex.kewuyou.fast.mobile.module.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A job run off the main thread (see TaskManager). When exec returns, the listener's onSucceed
 * runs on the main thread; when it throws, onFailed gets the exception's message there.
 */
public abstract class Task implements Runnable {

    protected TaskListener listener;

    public Task setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract void exec() throws Exception;

    @Override
    public void run() {
        String error = null;
        try {
            exec();
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        final TaskListener l = listener;
        if (l == null) {
            return;
        }
        final String msg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (msg == null) {
                    l.onSucceed();
                } else {
                    l.onFailed(msg);
                }
            }
        });
    }
}
