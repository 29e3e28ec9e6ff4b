/*
 * Gives each network printer IP one reusable queue object that holds the latest job. Each add
 * replaces that job and opens a new NetConnectionService for it, which connects, prints the copies
 * and closes on its own thread. Separate jobs for the same IP therefore never share a connection.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.net;

import android.content.Context;

import com.torterex.kewuyou.fast.mobile.module.event.PrintMsgEvent;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络打印队列
 */

public class NetPrintQueue {
    /**
     * Static and set only once, so the first non-null context passed to getQueue serves every
     * queue.
     */
    private static Context mContext;
    /**
     * Keyed by IP only, and entries are never removed. A later call for the same IP with a
     * different port still gets the port from the first call.
     */
    private static Map<String, NetPrintQueue> mMap = new HashMap<>();
    private NetConnectionService mNetService;
    private String mIp;
    private int mPort;
    private byte[] mBytes;
    private int mCount = 1;

    private PrintHistoryBean bean;

    private NetPrintQueue(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    private NetPrintQueue(String ip, int port, PrintHistoryBean bean) {
        mIp = ip;
        mPort = port;
        this.bean = bean;
    }

    public static NetPrintQueue getQueue(Context context, String ip, int port) {
        NetPrintQueue networkPrintQueue = mMap.get(ip);
        if (networkPrintQueue == null) {
            networkPrintQueue = new NetPrintQueue(ip, port);
            mMap.put(ip, networkPrintQueue);
        }
        if (mContext == null) {
            mContext = context;
        }
        return networkPrintQueue;
    }

    /**
     * The bean is only stored when the queue is first created for this IP. Later jobs pass their
     * bean through add.
     */
    public static NetPrintQueue getQueue(Context context, String ip, int port, PrintHistoryBean bean) {
        NetPrintQueue networkPrintQueue = mMap.get(ip);
        if (networkPrintQueue == null) {
            networkPrintQueue = new NetPrintQueue(ip, port, bean);
            mMap.put(ip, networkPrintQueue);
        }
        if (mContext == null) {
            mContext = context;
        }
        return networkPrintQueue;
    }

    public void add(byte[] out, int count) {
        mBytes = out;
        mCount = count;
        connect();
    }

    public void add(byte[] bytes, int count, PrintHistoryBean bean) {
        this.mBytes = bytes;
        this.mCount = count;
        this.bean = bean;
        connect(this.bean);
    }

    /**
     * Each call performs one step: it connects if the service is not connected, or otherwise
     * writes the bytes once and clears them.
     */
    public void print() {
        try {
            if (mBytes == null) {
                return;
            }
            if (mNetService == null) {
                mNetService = new NetConnectionService(mContext);
            }
            if (mNetService.getState() != NetConnectionService.STATE_CONNECTED) {
                mNetService.connect(mIp, mPort);
            } else {
                mNetService.write(mBytes);
                mBytes = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connect() {
        if (mBytes == null) {
            return;
        }
        // A null bean means this job's success or failure is not written to print history. Only
        // the bean overload records it.
        mNetService = new NetConnectionService(mContext, null, mBytes, mCount);
        mNetService.connect(mIp, mPort);
    }

    private void connect(PrintHistoryBean bean) {
        if (mBytes == null) {
            // Unlike connect(), a missing job here tells the user through an event instead of
            // returning silently.
            EventBus.getDefault().post(new PrintMsgEvent("找不到该条打印记录的数据"));
            return;
        }
        mNetService = new NetConnectionService(mContext, bean, mBytes, mCount);
        mNetService.connect(mIp, mPort);
    }
}
