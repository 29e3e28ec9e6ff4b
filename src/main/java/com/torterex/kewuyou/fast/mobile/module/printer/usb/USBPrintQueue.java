/*
 * Holds one pending USB print job in a single shared instance keyed by device name: the bytes, the
 * number of copies and an optional history bean. add stores the job and calls connect, which
 * creates a USBConnectService and starts its connection. Once that service has claimed the printer
 * it calls getQueue(...).write(). write sends the bytes mCount times, then reset tears down the
 * service and clears the shared instance. The order is add, then connect, then the service's open,
 * and only then write.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.usb;

import android.content.Context;
import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;

/*
打印队列（USB打印机）
 */
public class USBPrintQueue {

    private byte[] mBytes;
    private int mCount = 1;
    private USBConnectService mUsbService;
    private Context mContext;
    private PrintHistoryBean bean;//对应的打印机信息
    private static USBPrintQueue mUSBPrintQueue;
    private String mDeviceName;

    /**
     * @param deviceName Usb设备名称
     * @param context
     */
    private USBPrintQueue(String deviceName, Context context) {
        mDeviceName = deviceName;
        mContext = context;
    }

    public static USBPrintQueue getQueue(Context context, String deviceName) {
        // Created lazily under the class lock. Asking for a different device name replaces the
        // shared instance, and any job the old one still held is dropped.
        if (mUSBPrintQueue == null){
            synchronized (USBPrintQueue.class) {
                if (mUSBPrintQueue == null) {
                    mUSBPrintQueue = new USBPrintQueue(deviceName, context);
                }
            }
        }else{
            synchronized(USBPrintQueue.class){
                //usb有新的打印请求使用新的打印队列
                if(!deviceName.equals(mUSBPrintQueue.mDeviceName)){
                    mUSBPrintQueue = new USBPrintQueue(deviceName,context);
                }
            }
        }

        return mUSBPrintQueue;
    }
    /**
     * 添加新的打印任务
     *
     * @param bytes
     */
    public synchronized void add(byte[] bytes, int repetitions) {
        mBytes = bytes;
        mCount = repetitions;
        connect();
    }

    /**
     * 获取USB连接
     */
    public USBConnectService getUsbService() {
        return mUsbService;
    }

    /*
    连接打印设备
     */
    public synchronized void connect() {
        if (mBytes == null) {
            return;
        }

        if (mUsbService == null) {
            // The bean is handed over only when the service is created; an existing service keeps
            // the bean it was built with.
            mUsbService = new USBConnectService(mContext, bean);
        }

        if (!TextUtils.isEmpty(mDeviceName)) {//设备名称不为空
            mUsbService.connect(mDeviceName);
        }
    }

    /*
    向打印缓冲区写入数据
     */
    public synchronized void write() {
        if (mUsbService != null && mUsbService.getState() == USBConnectService.STATE_CONNECTED) {
            // Each copy is one bulk transfer. An exception on one copy is logged and the remaining
            // copies are still tried.
            for (int i = 0; i < mCount; i++) {
                try {
                    mUsbService.write(mBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the last copy whatever the outcomes, so the job is not sent again.
            reset();
        }
    }

    /*
    重置USB打印机连接
     */
    public void reset() {
        mBytes = null;
        if (mUsbService != null) {
            mUsbService.stop();
            mUsbService = null;
        }
        // Clearing the static instance makes the next getQueue build a fresh queue, even for the
        // same device.
        mUSBPrintQueue = null;
        mCount = 1;
    }

    /**
     * 添加新的打印任务
     *
     * @param bytes
     */
    public void add(byte[] bytes, int repetitions, PrintHistoryBean bean) {
        mBytes = bytes;
        mCount = repetitions;
        this.bean = bean;
        connect();
    }
}
