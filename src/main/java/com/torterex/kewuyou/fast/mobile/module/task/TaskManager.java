/*
 * A lazily created singleton that runs Task objects on a shared thread pool, with shortcuts for
 * the bonus deduct and rollback tasks.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

import com.torterex.kewuyou.fast.mobile.model.bean.Order;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private static final int POOL_CORE_SIZE = 2;//公用的线程池数量
    private static final int POOL_MAX_SIZE = 6;
    private static TaskManager mTaskManager;

    private ThreadPoolExecutor mExe = null;

    private TaskManager() {
        // The pool has two core threads, up to six threads and a queue of two. Once six threads
        // are busy and two tasks are waiting, DiscardPolicy drops any further task without an
        // exception, and idle threads above two end after 30 seconds.
        mExe = new ThreadPoolExecutor(
                POOL_CORE_SIZE, POOL_MAX_SIZE,
                30L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(POOL_CORE_SIZE),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    public static TaskManager get() {
        if (null == mTaskManager) {
            mTaskManager = new TaskManager();
        }
        return mTaskManager;
    }

    public void addCommand(Task runnable) {
        executeComand(runnable);
    }

    public void removeCommand(Task runnable) {
        // This removes the task only if it is still waiting in the queue; a task that is already
        // running is unaffected.
        mExe.remove(runnable);
    }

    private void executeComand(Task runnable) {
        mExe.execute(runnable);
    }

    /**
     * 积分抵扣
     */
    public void bonusDeduct(Order order, TaskListener listener) {
        addCommand(new BonusDeductTask(order, listener));
    }

    /**
     * 积分退回
     */
    public void bonusRollback(Order order, TaskListener listener) {
        addCommand(new BonusRollbackTask(order, listener));
    }
}
