/*
 * Three callbacks for one load: started, succeeded with its data, or failed with a message.
 */
package com.torterex.kewuyou.fast.mobile.model.interfaces;

public interface LoadDataListener<T> {
    void onLoading();

    void onLoadSuccess(T t);

    void onLoadFailure(String msg);
}
