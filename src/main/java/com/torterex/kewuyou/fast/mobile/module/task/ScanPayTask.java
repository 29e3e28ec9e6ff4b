/*
 * Pairs an order with a ScanPayListener, whose callbacks report a scan payment's pay number on
 * success or an error message on failure.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

import com.torterex.kewuyou.fast.mobile.model.bean.Order;

public class ScanPayTask extends Task {

    private final Order mOrder;
    private ScanPayListener mListener;

    public ScanPayTask(Order order, ScanPayListener listener) {
        this.mOrder = order;
        this.mListener = listener;
    }

    @Override
    public void exec() {

    }

    public interface ScanPayListener {
        void onScanPaySucceed(String payNo);

        void onScanPayError(String msg);
    }
}
