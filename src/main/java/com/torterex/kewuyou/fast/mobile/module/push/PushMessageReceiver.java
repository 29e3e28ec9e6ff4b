package com.torterex.kewuyou.fast.mobile.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torterex.kewuyou.fast.mobile.module.event.NotifyEvent;

import de.greenrobot.event.EventBus;

/**
 * Receives the push SDK's messages (an order's type and number) and posts them as NotifyEvent.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NotifyEvent(intent.getStringExtra("type"), intent.getStringExtra("no")));
    }
}
