package com.torterex.kewuyou.fast.mobile.model.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form-encoded POSTs on one shared client. The saved session id goes along as "sessionid" unless
 * the caller gives one. When the setting "server_url" is set, it replaces scheme, host and port
 * of every URL; path and query stay.
 */
public class HttpRequest {

    private static final OkHttpClient client = new OkHttpClient();

    private static Request buildRequest(String url, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = (String) SPUtils.get("server_url", "");
        if (!TextUtils.isEmpty(server)) {
            HttpUrl base = HttpUrl.get(server);
            httpUrl = httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        String sessionId = (String) SPUtils.get("sessionid", "");
        if ((params == null || params.get("sessionid") == null) && !TextUtils.isEmpty(sessionId)) {
            body.add("sessionid", sessionId);
        }
        return new Request.Builder().url(httpUrl).post(body.build()).build();
    }

    public static void post(String url, Map<String, String> params, Callback callback) {
        client.newCall(buildRequest(url, params)).enqueue(callback);
    }

    /**
     * Blocks until the reply is parsed; null on any network or parse failure.
     */
    public static <T> T syncPost(String url, Map<String, String> params, Class<T> clazz) {
        try (Response response = client.newCall(buildRequest(url, params)).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new Gson().fromJson(response.body().string(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
