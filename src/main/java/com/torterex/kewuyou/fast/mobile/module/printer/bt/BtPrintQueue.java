/*
 * Keeps one print queue per Bluetooth device address and sends one print job's bytes to that
 * printer through a BtConnectService. add stores the bytes and copy count, builds a new service
 * and starts connecting. Once connected, write sends all copies in one write. Two seconds later a
 * task on the main thread stops the service and removes the queue from the shared map, so the next
 * getQueue call builds a fresh queue. print is a separate path that reuses the current service. It
 * either starts a connection or sends the stored bytes once.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BtPrintQueue {

    /**
     * Shared by all queues and keyed by device address. It is only touched under the class lock,
     * which getQueue takes through static synchronized and reset takes explicitly.
     */
    private static Map<String, BtPrintQueue> sBtPrintQueues = new HashMap<>();
    private String mDeviceAddress;
    private byte[] mBytes;
    private int mCount = 1;
    private BluetoothAdapter mAdapter;
    private BtConnectService mBtService;
    private Context mContext;

    private PrintHistoryBean bean;


    private BtPrintQueue(String deviceAddress, Context context) {
        mDeviceAddress = deviceAddress;
        mContext = context;
    }

    /**
     * An existing queue is returned unchanged, so a later call with a different context keeps the
     * context from the first call.
     */
    public static synchronized BtPrintQueue getQueue(Context context, String deviceAddress) {
        BtPrintQueue queue = sBtPrintQueues.get(deviceAddress);
        if (queue == null) {
            queue = new BtPrintQueue(deviceAddress, context);
            sBtPrintQueues.put(deviceAddress, queue);
        }
        return queue;
    }

    /**
     * Replaces any job that has not been printed yet with this one. connect then discards the
     * previous service reference and starts a new connection.
     */
    public synchronized void add(byte[] bytes, int count) {
        mBytes = bytes;
        mCount = count;
        connect();
    }

    /**
     * Each call does one step. If the service is not connected it starts a connection and keeps
     * the bytes. Otherwise it writes the bytes once, ignoring mCount, and clears them so a
     * repeated call does nothing.
     */
    public synchronized void print() {
        try {
            if (mBytes == null) {
                return;
            }
            if (mAdapter == null) {
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (mBtService == null) {
                mBtService = new BtConnectService(mContext, bean);
            }
            // 3：已连接状态
            if (mBtService.getState() != BtConnectService.STATE_CONNECTED
                    && !TextUtils.isEmpty(mDeviceAddress)) {
                BluetoothDevice device = mAdapter.getRemoteDevice(mDeviceAddress);
                mBtService.connect(device);
            } else {
                mBtService.write(mBytes);
                mBytes = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void connect() {
        if (mBytes == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        mBtService = new BtConnectService(mContext); // 无打印记录的单据不沿用上一单的记录
        // An empty address skips the connection attempt, and the job stays in mBytes.
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            try {
                BluetoothDevice device = mAdapter.getRemoteDevice(mDeviceAddress);
                mBtService.connect(device);
            } catch (NullPointerException e) {
            }
        }
    }

    public synchronized void write() {
        // 3：已连接状态
        if (mBtService != null && mBtService.getState() == BtConnectService.STATE_CONNECTED) {
            // With count 3, all three slots point to the same mBytes array and nothing is copied.
            // A count of 0 gives an empty array, and a negative count throws
            // NegativeArraySizeException.
            byte[][] copies = new byte[mCount][]; // 份数合成一次写入，一单一条记录
            Arrays.fill(copies, mBytes);
            mBtService.write(PrinterUtils.mergerByteArray(copies));
            // Called on the connect thread, which has no looper: the reset runs on the main one.
            // A job queued since then keeps its own service; this one is just stopped.
            final BtConnectService service = mBtService;
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // If add ran during the 2000 ms wait, connect has replaced mBtService with the
                    // newer job's service. Resetting would then clear that job, so only the old
                    // service is stopped.
                    if (mBtService == service) {
                        reset();
                    } else {
                        service.stop();
                    }
                }
            };
            handler.postDelayed(r, 2000);
        }
    }

    private synchronized void reset() {
        mBytes = null;
        mBtService.stop();
        mBtService = null;
        // Locks are taken in the order instance, then class. After removal, getQueue creates a new
        // queue for this address instead of returning this one.
        synchronized (BtPrintQueue.class) { // the lock getQueue takes
            sBtPrintQueues.remove(mDeviceAddress);
        }
        mCount = 1;
    }

    public synchronized void add(byte[] bytes, int count, PrintHistoryBean bean) {
        mBytes = bytes;
        mCount = count;
        this.bean = bean;
        connect(this.bean);
    }

    /**
     * The bean argument is not stored here. Only add with a bean sets this.bean.
     */
    public static synchronized BtPrintQueue getQueue(Context context, String deviceAddress, PrintHistoryBean bean) {
        BtPrintQueue queue = sBtPrintQueues.get(deviceAddress);
        if (queue == null) {
            queue = new BtPrintQueue(deviceAddress, context);
            sBtPrintQueues.put(deviceAddress, queue);
        }
        return queue;
    }

    private void connect(PrintHistoryBean bean) {
        if (mBytes == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        mBtService = new BtConnectService(mContext, this.bean);
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            try {
                BluetoothDevice device = mAdapter.getRemoteDevice(mDeviceAddress);
                mBtService.connect(device);
            } catch (NullPointerException e) {
                // Unlike the bean-less connect, this variant records a failed-connection history
                // entry before returning.
                mBtService.saveConnectionFailedHistory();
            }
        }
    }
}
