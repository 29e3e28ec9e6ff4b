/*
 * A callback pair a task uses to report success or a failure message.
 */
package com.torterex.kewuyou.fast.mobile.module.task;

public interface TaskListener {
    void onSucceed();

    void onFailed(String msg);
}
