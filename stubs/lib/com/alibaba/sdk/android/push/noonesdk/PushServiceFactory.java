// Stand-in for the Aliyun push SDK's PushServiceFactory (not served by any registry): hands out
// one push service whose device id is made once per process and stays the same on every call.
package com.alibaba.sdk.android.push.noonesdk;

import java.util.UUID;

public class PushServiceFactory {

    private static final CloudPushService sService = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    public static class CloudPushService {

        private final String mDeviceId = UUID.randomUUID().toString().replace("-", "");

        public String getDeviceId() {
            return mDeviceId;
        }
    }
}
