/*
 * Prints one job to a network printer over a raw TCP socket, one service per job. connect starts a
 * ConnectThread that opens the socket with a 10 s timeout. On success, that same thread runs
 * connected. connected wraps the socket in a ConnectedThread, marks the state as connected, writes
 * count copies of data in one call and then stop closes the socket. On connection failure it posts
 * a message, saves a failure record and resets the state. Each write outcome goes through
 * savePrintHistory, which saves or updates the record of the PrintHistoryBean according to its
 * reprint flag and posts EventBus events.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.net;

import android.content.Context;

import com.torterex.kewuyou.fast.mobile.model.db.PrintHistoryDBHelper;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrintHistoryDao;
import com.torterex.kewuyou.fast.mobile.module.event.PrintCompletedEvent;
import com.torterex.kewuyou.fast.mobile.module.event.PrintMsgEvent;
import com.torterex.kewuyou.fast.mobile.module.event.ReprintSucceedEvent;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class NetConnectionService {
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Takes only STATE_NONE or STATE_CONNECTED. connected sets it, while stop, connectionFailed
     * and connectionLost clear it.
     */
    private int mState;
    private Context mContext;

    private PrintHistoryBean bean;
    /**
     * data and count are set only by the four-argument constructor. With the context-only
     * constructor they stay null and 0.
     */
    private byte[] data;
    private int count;

    // 当前连接状态常量
    public static final int STATE_NONE = 0;       // 当前没有连接
    public static final int STATE_CONNECTED = 2;  // 当前已连接到远程设备


    public NetConnectionService(Context context) {
        mContext = context;
        mState = STATE_NONE;
    }

    public NetConnectionService(Context context, PrintHistoryBean bean, byte[] data, int count) {
        mContext = context;
        this.bean = bean;
        this.data = data;
        this.count = count;
        mState = STATE_NONE;
    }

    /**
     * 获得当前连接状态
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * 设置当前连接状态
     *
     * @param state 连接状态
     */
    private synchronized void setState(int state) {
        mState = state;
    }

    /**
     * 启动连接，初始化一个线程去连接设备
     *
     * @param ip   IP地址
     * @param port 端口号
     */
    public synchronized void connect(String ip, int port) {
        // 取消一切企图连接设备
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // 创建一个新线程去连接设备
        mConnectThread = new ConnectThread(ip, port);
        // The thread is started while the service lock is held, but the blocking socket connect
        // runs on that new thread.
        mConnectThread.start();
    }

    /**
     * Runs on the connect thread, since ConnectThread.run calls it. It holds the service lock for
     * the whole job, from opening the streams to writing and closing the socket.
     */
    public synchronized void connected(Socket socket, String ip, int port) {

        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // 取消正在运行的线程
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        // 创建新线程去进行连接
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        // The state is set only after mConnectedThread is assigned, so write never sees
        // STATE_CONNECTED with no thread to write through.
        setState(STATE_CONNECTED);

        // 打印本连接自己的数据（同一IP连续的几单各用各的连接），份数合成一次写入
        byte[][] copies = new byte[count][];
        Arrays.fill(copies, data);
        write(PrinterUtils.mergerByteArray(copies));
        // The socket is closed right after the write returns and the state goes back to
        // STATE_NONE, so this service serves exactly one job.
        stop();

    }

    private class ConnectThread extends Thread {
        private String ip;
        private int port;
        private Socket socket;

        public ConnectThread(String ip, int port) {
            try {
                this.ip = ip;
                this.port = port;
            } catch (Exception e) {
                this.port = 9100;
            }
        }

        public void run() {
            // 对远程网络打印机连接,建立一个原始Socket
            // 当该调用成功返回,表示该Socket连接到指定IP端口
            // 所以在这里捕获到的exceptions作为连接失败
            try {
                socket = new Socket();
                // Blocks for up to 10000 ms. An IOException, including a timeout, takes the
                // failure path below, which never calls connected.
                socket.connect(new InetSocketAddress(ip, port), 10000);
                //阻塞式函数，直到连接上或超时
            } catch (IOException e) {
                e.printStackTrace();
                // 连接失败的关闭Socket
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                //通知用户,连接失败
                EventBus.getDefault().post(new PrintMsgEvent(ip + "连接失败,请检查网络状态或重启打印机"));
                // 开始连接失败时的一些动作
                connectionFailed();
                return;
            }
            // 重置ConnectThread
            synchronized (NetConnectionService.this) {
                mConnectThread = null;
            }
            // 开启一个打印的工作线程
            connected(socket, ip, port);

        }

        public void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ConnectedThread extends Thread {

        private Socket mSocket;
        private InputStream mmInStream;
        private OutputStream mOutStream;

        public ConnectedThread(Socket socket) {
            mSocket = socket;
            InputStream mmInStream = null;
            OutputStream tmpOut = null;

            // 获取Socket输入输出流
            try {
                mmInStream = mSocket.getInputStream();
                tmpOut = mSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If getting the streams failed, mOutStream stays null. A later write then throws a
            // NullPointerException, which its catch turns into a lost connection and a failure
            // record.
            this.mmInStream = mmInStream;
            this.mOutStream = tmpOut;
        }

        /**
         * Empty on purpose in effect: all writes run on the caller's thread, here the connect
         * thread.
         */
        public void run() {
        }

        public void write(byte[] buffer) {
            try {
                mOutStream.write(buffer);
                // Success is recorded as soon as the stream write returns without throwing.
                savePrintHistory(true);
            } catch (Exception e) {
                //如果打印没有成功,有可能是连接丢失
                connectionLost();
                savePrintHistory(false);
            } finally {
                // Posted whether the write succeeded or failed.
                EventBus.getDefault().post(new PrintCompletedEvent());
            }

        }

        public void write(byte[] buffer, long millis) {
            try {
                Thread.sleep(millis);
                mOutStream.write(buffer);
            } catch (Exception e) {
                //如果打印没有成功,有可能是连接丢失
                connectionLost();
            }
        }

        public void cancel() {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 停止所有线程
     */
    public synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * 打印函数
     */
    public void write(byte[] out) {
        ConnectedThread r;
        //当且仅当连接建立了才打印
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            r = mConnectedThread;
        }
        r.write(out);
    }

    private void connectionFailed() {
        // The failure record is saved before the state is reset to STATE_NONE.
        saveConnectionFailedHistory();
        NetConnectionService.this.setState(NetConnectionService.STATE_NONE);
    }

    private void connectionLost() {
        NetConnectionService.this.setState(NetConnectionService.STATE_NONE);
    }

    private void saveConnectionFailedHistory() {
        System.out.println("网络打印机连接失败");
        //如果是补打的小票，如果还是失败且为失败状态，则不需要保存到数据库中
        if (bean != null && !bean.isReprint) {
            bean.savestatus = "失败";
            System.out.println("保存网络打印机连接失败记录：" + bean.printer.name);
            PrintHistoryDBHelper.getInstance(mContext).saveHistory(bean);
            PrintHistoryDao.getInstance().add(bean);
            // The completion event is only posted when a failure record was actually saved, that
            // is, for a non-null bean that is not a reprint.
            EventBus.getDefault().post(new PrintCompletedEvent());

        }
    }

    public void setBean(PrintHistoryBean bean) {
        this.bean = bean;
    }

    /**
     * 保存打印记录
     */
    private void savePrintHistory(boolean isTure) {
        // Outcomes by case. A new ticket that prints is saved as succeeded. A reprint that prints
        // posts a success message, and if it was marked failed it is updated to succeeded. A new
        // ticket that fails is saved as failed. A reprint that fails saves nothing. A null bean
        // saves nothing.
        if (isTure) {
            if (bean != null && bean.isReprint) {
                EventBus.getDefault().post(new PrintMsgEvent(bean.printer.name + "重新打印成功"));
            }
            //如果不是补打的小票，保存成功记录
            if (bean != null && !bean.isReprint) {
                bean.savestatus = "成功";
                System.out.println("保存网络打印机打印成功记录：" + bean.printer.id);
                PrintHistoryDBHelper.getInstance(mContext).saveHistory(bean);
                PrintHistoryDao.getInstance().add(bean);
            }
            //如果是补打的小票，如果之前是失败的状态，现在成功了，应该更改状态
            if (bean != null && bean.isReprint && bean.savestatus.equals("失败")) {
                bean.savestatus = "成功";
                PrintHistoryDBHelper.getInstance(mContext).updateSavaStatus(bean);
                PrintHistoryDao.getInstance().update(bean);
                EventBus.getDefault().post(new ReprintSucceedEvent());
            }
            System.out.println("网络打印机打印成功");
        } else {
            System.out.println("网络打印机打印失败");
            if (bean != null && !bean.isReprint) {
                bean.savestatus = "失败";
                System.out.println("保存网络打印机打印失败记录");
                PrintHistoryDBHelper.getInstance(mContext).saveHistory(bean);
                PrintHistoryDao.getInstance().add(bean);
            }
            // This error message is posted for every failed write, whatever the bean.
            EventBus.getDefault().post(new PrintMsgEvent("网络打印异常，请重试"));
        }
    }

}
