// Stand-in for the Aliyun push SDK's PushServiceFactory (not served by any registry): hands out
// one push service whose device id is made once per process and stays the same on every call,
// and which delivers each pushed message (type + order number) to the app as a broadcast that the
// app's receiver, registered in its manifest for ACTION_MESSAGE, picks up.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushServiceFactory {

    private static final CloudPushService sService = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    public static class CloudPushService {

        public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.RECEIVE_MESSAGE";

        private final String mDeviceId = UUID.randomUUID().toString().replace("-", "");

        public String getDeviceId() {
            return mDeviceId;
        }

        /** A message that arrived on the push channel, handed to the app's receiver. */
        public void deliver(Context context, String type, String no) {
            context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                    .putExtra("type", type).putExtra("no", no));
        }
    }
}
