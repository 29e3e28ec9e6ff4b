/*
 * OkHttp calls onFailure or onResponse on its own thread, and each path ends in one Runnable
 * posted to a main-looper Handler. Subclasses must implement success and may override failure,
 * which does nothing by default. On the onResponse path the response is closed in finally before
 * anything is posted.
 */
package com.torterex.kewuyou.fast.mobile.model.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses the reply into clazz and calls success on the main thread. A network error, an HTTP
 * error, an unreadable reply or an empty one calls failure instead, also on the main thread.
 */
public abstract class CallbackPro<T> implements Callback {

    private final Class<T> clazz;
    /**
     * Bound to the main looper, so success and failure run on the UI thread whichever thread
     * OkHttp delivered on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CallbackPro(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void success(T t);

    /**
     * Empty by default, so an error is dropped unless a subclass overrides this; msg is null when
     * the exception had no message.
     */
    public void failure(Call call, String msg) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        postFailure(call, e.getMessage());
    }

    @Override
    public void onResponse(final Call call, Response response) {
        final T result;
        try {
            // A non-2xx reply is reported as, e.g., "HTTP 500" without reading the body.
            if (!response.isSuccessful()) {
                postFailure(call, "HTTP " + response.code());
                return;
            }
            // Any exception here, such as a null body or malformed JSON, goes to the catch and
            // becomes a failure.
            result = new Gson().fromJson(response.body().string(), clazz);
        } catch (Exception e) {
            postFailure(call, e.getMessage());
            return;
        } finally {
            // Runs on every path, including the early returns.
            response.close();
        }
        // Gson returns null for an empty body, which lands here.
        if (result == null) {
            postFailure(call, "服务器无返回数据");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                success(result);
            }
        });
    }

    private void postFailure(final Call call, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                failure(call, msg);
            }
        });
    }
}
