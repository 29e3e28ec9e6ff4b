/*
 * Connects to a USB printer chosen by product id and sends print bytes to it. connect starts a
 * ConnectThread that finds the matching device and calls open. open claims the printer-class
 * interface and its OUT endpoint, sets STATE_CONNECTED and asks the USBPrintQueue for that device
 * to write, which calls back into write here. Each write ends in printSucceed or printFail, which
 * save print history through PrintHistoryDBHelper and post EventBus events. Failures go through
 * connectionLost; both it and stop end in release, which drops the connection and returns the
 * state to STATE_NONE.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.db.PrintHistoryDBHelper;
import com.torterex.kewuyou.fast.mobile.module.event.PrintCompletedEvent;
import com.torterex.kewuyou.fast.mobile.module.event.PrintMsgEvent;
import com.torterex.kewuyou.fast.mobile.module.event.ReprintSucceedEvent;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

/**
 * USB打印机连接
 */
public class USBConnectService {
    // Debugging
    private static final String TAG = "UsbService";
    public static final int STATE_NONE = 0;       // we're do nothing
    public static final int STATE_CONNECTED = 2;  // now connected to the usb device
    private Context mContext;
    private UsbDeviceConnection mConnection;
    private int type = 1;
    /**
     * History record tied to the current job; when it is null, writes still post events but save
     * nothing.
     */
    private PrintHistoryBean bean;//对应的打印机信息
    /**
     * Set by ConnectThread and read by open; release sets it back to null.
     */
    private UsbDevice mmUsbDevice;
    private String deviceName;
    /**
     * OUT endpoint of the printer interface that write sends to; null until open finds one.
     */
    private UsbEndpoint mEndpointIntr;
    // Member fields
    private int mState;
    private ConnectThread mConnectThread;

    public USBConnectService(Context context) {
        mState = STATE_NONE;
        mContext = context;
    }

    public USBConnectService(Context context, PrintHistoryBean bean) {
        mState = STATE_NONE;
        mContext = context;
        this.bean = bean;
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * 设置链接状态
     */
    public synchronized void setState(int state) {
        mState = state;
    }

    /**
     * Start the ConnectThread to initiate a connection to a usb device.
     *
     * @param deviceName The product id of the usb device to connect
     */
    public synchronized void connect(String deviceName) {
        // Cancel any thread attempting to make a connection
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // The thread reads deviceName when it runs, so the name is stored before the thread
        // starts.
        this.deviceName = deviceName;
        // Start the thread to connect with the given device
        mConnectThread = new ConnectThread();
        mConnectThread.start();
    }

    /**
     * USB链接(申请权限，打开USB流)
     */
    public void open() {
        synchronized (this) {
            if (mState == STATE_CONNECTED) {
                return;
            }

        }
        // j lives outside the loop because the break leaves it at the printer interface's index.
        // With no printer-class interface it ends at interfaceCount, and open returns below
        // without posting anything or asking for permission.
        int j = 0;
        mEndpointIntr = null;
        int interfaceCount = mmUsbDevice.getInterfaceCount();
        UsbInterface intf = null;
        for (j = 0; j < interfaceCount; j++) {
            intf = mmUsbDevice.getInterface(j);//获取设备接口
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) { // 判断该接口是不是打印机接口
                // The print stream is the interface's OUT endpoint, wherever it sits.
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    // There is no break here, so when an interface has several OUT endpoints the
                    // last one is kept.
                    if (intf.getEndpoint(e).getDirection() == UsbConstants.USB_DIR_OUT) {
                        mEndpointIntr = intf.getEndpoint(e);//获取打印流
                    }
                }

                break;
            }
        }
        if(j >= interfaceCount){
            return;
        }
        UsbManager usbManager = (UsbManager) App.getContext().getSystemService(Context.USB_SERVICE); //获取usbManager
        if (mEndpointIntr != null) {
            // Without permission nothing is opened and mConnection stays null, which sends control
            // to the permission request below.
            if (usbManager.hasPermission(mmUsbDevice)) {//检查usb权限
                UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(mmUsbDevice);//打开连接
                if (usbDeviceConnection != null) {
                    // The true argument forces the claim, detaching any kernel driver bound to the
                    // interface. A failed claim closes the fresh connection so it is not left
                    // open.
                    if (usbDeviceConnection.claimInterface(intf, true)) {
                        mConnection = usbDeviceConnection;
                    } else {
                        usbDeviceConnection.close();
                        mConnection = null;
                    }
                } else {
                    mConnection = null;
                }
            }
        }
        if (mConnection != null) {
            // The state must be CONNECTED before the queue's write runs, because that write checks
            // getState. The queue is looked up by the same deviceName it was created with.
            setState(STATE_CONNECTED);
            //继续打印作业
            USBPrintQueue.getQueue(mContext, deviceName).write();
        } else {//申请usb权限
            System.out.println("请求USB权限nnnnnnn");
            // The user's answer comes back as a broadcast with this action. open returns without
            // connecting, so the state stays STATE_NONE until a later open succeeds.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            usbManager.requestPermission(mmUsbDevice, pendingIntent);
            return;
        }
    }

    /**
     * 写入
     */
    public void write(byte[] buffer) {
        //USB写入数据
        try {
            // bulkTransfer blocks for up to 3000 ms and returns -1 on error or timeout, otherwise
            // the byte count. A null mConnection or endpoint, as after release, ends in the catch
            // and is handled as a lost connection.
            int b = mConnection.bulkTransfer(mEndpointIntr, buffer, buffer.length, 3000);

            if (b == -1) {
                printFail();
            } else {
                printSucceed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            connectionLost();
            Log.e(TAG, "Exception during write", e);
        }
    }

    /*
    打印失败
     */
    private void printFail() {
        // connectionLost already posts its own message and releases the connection, so a failure
        // posts two messages and leaves the state at STATE_NONE.
        connectionLost();
        System.out.println("USB打印机打印失败");
        // Only first prints whose noteType equals the 后厨 literal are saved with the 失败 status and
        // announced with PrintCompletedEvent.
        if (bean != null && !bean.isReprint & bean.noteType.equals("后厨")) {
            bean.savestatus = "失败";
            System.out.println("保存USB打印机打印失败记录：" + bean.printer.name);
            PrintHistoryDBHelper.getInstance(mContext).saveHistory(bean);
            EventBus.getDefault().post(new PrintCompletedEvent());
        }
        EventBus.getDefault().post(new PrintMsgEvent("USB打印异常，请重试"));
    }

    /*
    打印成功
     */
    private void printSucceed() {
        System.out.println("USB打印机打印成功");
        if (bean != null && bean.isReprint) {
            EventBus.getDefault().post(
                    new PrintMsgEvent(bean.printer.name + "重新打印成功"));
        }
        // A first print is saved with status 成功. A reprint is not saved again, but if its record
        // was 失败 it is updated below.
        if (bean != null && !bean.isReprint) {
            bean.savestatus = "成功";
            System.out.println("保存USB打印机打印成功记录：" + bean.printer.id);
            PrintHistoryDBHelper.getInstance(mContext).saveHistory(bean);
        }
        if (bean != null && bean.isReprint && bean.savestatus.equals("失败")) {
            PrintHistoryDBHelper.getInstance(mContext).updateSavaStatus(bean);
            EventBus.getDefault().postSticky(new ReprintSucceedEvent());
        }
        // This is posted sticky on every success, whatever the bean, so a reprint of a failed job
        // gets the event twice.
        EventBus.getDefault().postSticky(new ReprintSucceedEvent());
    }

    /**
     * Stop all threads
     */
    public synchronized void stop() {
        // The thread's cancel has an empty body; release is what closes the connection and resets
        // the state.
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread=null;
        }
        release();
    }

    /**
     * Indicate that the connection was lost and notify the UI.
     */
    private void connectionLost() {
        EventBus.getDefault().post(new PrintMsgEvent("USB打印异常，请检查连接是否正常或者重启打印机"));
        release();
    }

    /**
     * This thread runs while attempting to make a connection
     * with a usb device. It runs straight through; the connection either
     * succeeds or fails.
     */
    private class ConnectThread extends Thread {

        public ConnectThread() {
        }

        @Override
        public void run() {
            try {
                //查找与设备名称（产品id）匹配的USB设备
                UsbManager usbManager = (UsbManager) App.getContext().getSystemService(Context.USB_SERVICE); //获取usbManager
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                boolean flag = false;
                while (deviceIterator.hasNext()) {
                    mmUsbDevice = deviceIterator.next();
                    // Matches the product id written as a decimal string, the same form
                    // CommonUtils.getUsbPathNames lists; the first match in iteration order wins.
                    if(deviceName.equals(""+ mmUsbDevice.getProductId())){
                        flag = true;
                        break;
                    }
                }
                // With no match, the loop has left mmUsbDevice on the last device seen.
                // connectionLost's release sets it back to null, so open below is skipped.
                if(!flag){
                    connectionLost();
                }
                if (mmUsbDevice != null) {
                    open();
                }
            } catch (Exception e) {
                e.printStackTrace();
                connectionLost();
            }
        }

        public void cancel() {
        }
    }

    private void release(){
        // Clears every connection field so the next connect starts from nothing; the connection is
        // closed before its reference is dropped.
        setState(STATE_NONE);
        deviceName = null;
        mmUsbDevice = null;
        if(mConnection != null){
            mConnection.close();
            mConnection = null;
        }
        mEndpointIntr = null;
    }
}
