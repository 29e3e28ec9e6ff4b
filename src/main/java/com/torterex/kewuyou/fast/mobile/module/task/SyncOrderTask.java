/*
 * Resends stored offline orders to the order-sync endpoint, one request per row, and tallies the
 * results. Each row's content is posted as order_list. A successful reply deletes the row, while
 * an unsuccessful reply or a transport failure counts as failed and keeps it. Subclasses override
 * onProgressUpdate and onCompleted: the first receives the running number of replies, and the
 * second receives the success and failure counts once every reply is in.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

import com.torterex.kewuyou.fast.mobile.model.bean.BaseBean;
import com.torterex.kewuyou.fast.mobile.model.bean.OfflineOrder;
import com.torterex.kewuyou.fast.mobile.model.db.dao.DaoManager;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public abstract class SyncOrderTask extends Task {

    private List<OfflineOrder> mListOfflineOrder;
    /**
     * This is fixed at construction as the list size, and completion fires when successes plus
     * failures reach it; with an empty list no request is made and onCompleted is not called.
     */
    private int mCount;
    private int mSucceedCount;
    private int mFailedCount;

    public SyncOrderTask(List<OfflineOrder> list) {
        this.mListOfflineOrder = list;
        this.mCount = mListOfflineOrder.size();
    }

    @Override
    public void exec() throws Exception {

        // Every request is issued without waiting, so replies and counter updates can arrive in
        // any order.
        for (final OfflineOrder offlineOrder : mListOfflineOrder) {

            HashMap<String, String> params = new HashMap<>();
            params.put("order_list", offlineOrder.content);
            HttpRequest.post("http://pos-api.example/FastApi/synchroOrder", params, new CallbackPro<BaseBean>(BaseBean.class) {
                                 @Override
                                 public void success(BaseBean resultBean) {

                                     // 同步成功删除数据库
                                     if (resultBean.isSucceed()) {
                                         mSucceedCount++;
                                         DaoManager.get().getOffLineOrderDao().delete(offlineOrder);
                                     } else {
                                         mFailedCount++;
                                     }

                                     // Progress is the number of replies so far, for example 3 of
                                     // 5 after two successes and one failure.
                                     onProgressUpdate(mSucceedCount + mFailedCount);

                                     if (mSucceedCount + mFailedCount == mCount) {
                                         onCompleted(mSucceedCount, mFailedCount);
                                     }
                                 }

                                 @Override
                                 public void failure(Call call, String msg) {

                                     mFailedCount++;
                                     onProgressUpdate(mSucceedCount + mFailedCount);

                                     if (mSucceedCount + mFailedCount == mCount) {
                                         onCompleted(mSucceedCount, mFailedCount);
                                     }
                                 }
                             }
            );

        }

    }

    public void onProgressUpdate(int progress) {

    }

    public void onCompleted(int succeedCount, int failedCount) {

    }


}
