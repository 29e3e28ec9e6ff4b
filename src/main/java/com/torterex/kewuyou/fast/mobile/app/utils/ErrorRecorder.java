/*
 * Singleton that posts an error cause to a fixed logging endpoint through HttpRequest, together
 * with any extra objects, each serialized to JSON. Both callbacks are empty, so the outcome is
 * ignored. Any exception while building or sending the request is printed rather than thrown to
 * the caller.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import com.torterex.kewuyou.fast.mobile.model.bean.BaseBean;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;

import java.util.HashMap;

import okhttp3.Call;

public class ErrorRecorder {
    private static final ErrorRecorder ourInstance = new ErrorRecorder();

    public static ErrorRecorder get() {
        return ourInstance;
    }

    private ErrorRecorder() {
    }


    public void commit(String cause, Object... data) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cause", cause);
            for (int i = 0; i < data.length; i++) {
                if (data[i] != null) {
                    // Keys keep each argument's position, so commit("x", a, null, b) sends cause,
                    // data0 and data2. A value that JsonUtil cannot serialize is stored as null.
                    params.put("data" + i, JsonUtil.toJson(data[i]));
                }
            }
            HttpRequest.post("http://www.log-host.example/FastApi/log", params, new CallbackPro<BaseBean>(BaseBean.class) {
                @Override
                public void failure(Call call, String errInfo) {

                }

                @Override
                public void success(BaseBean result) {

                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
