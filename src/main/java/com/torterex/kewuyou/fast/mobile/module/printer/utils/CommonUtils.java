/*
 * Static helpers for the printer module that share no state: choosing a cache root, API-level
 * checks, reading the app's version name, MD5 hex digests, random strings, opening a URL and
 * listing attached USB printers. getUsbPathNames returns product ids in the decimal-string form
 * that USBConnectService.connect matches against.
 */
package com.torterex.kewuyou.fast.mobile.module.printer.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CommonUtils {

    public CommonUtils() {
    }

    public static String getCacheRootPath(Context context) {
        // Falls back to the internal files directory only when external storage is both not
        // mounted and removable. For example, unmounted but non-removable storage still yields the
        // external path.
        return !"mounted".equals(Environment.getExternalStorageState()) && isExternalStorageRemovable()?context.getFilesDir().getPath():Environment.getExternalStorageDirectory().getPath();
    }

    public static String setCachePath(Context context, String where) {
        // No separator is inserted, so where supplies any leading slash.
        return getCacheRootPath(context) + where;
    }

    public static boolean isExternalStorageRemovable() {
        // Below Gingerbread this returns false without asking Environment.
        return hasGingerbread() && Environment.isExternalStorageRemovable();
    }

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static String getClientVersion(Context context) {
        String currentVersion = "";

        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null or empty versionName, like a failed lookup, gives the empty string.
            if(currentVersion != null && currentVersion.length() > 0) {
                return currentVersion;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentVersion;
    }

    public static String md5(String string) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(string.getBytes());
            byte[] bData = digest.digest();
            char[] temp = new char[bData.length * 2];
            int k = 0;
            int length = bData.length;

            for(int index = 0; index < length; ++index) {
                byte b = bData[index];
                // Each byte becomes two lowercase hex digits, high nibble first. The byte 0xAB is
                // -85, which widens to 0xFFFFFFAB; shifting gives 0x0FFFFFFA and masking gives 10,
                // so 'a'. Its low nibble 11 gives 'b'. A 16-byte digest therefore yields 32
                // characters.
                temp[k++] = hexDigits[b >>> 4 & 15];
                temp[k++] = hexDigits[b & 15];
            }

            return new String(temp);
        } catch (Exception e) {
            // Reached when the digest cannot be created or string is null.
            return null;
        }
    }

    public static String getRandomStr(int count) {
        String s = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder str = new StringBuilder();

        for(int i = 0; i < count; ++i) {
            // Math.random() stays below 1, so start lies in 0..35 and start + 1 never passes the
            // end. A count of zero or less gives an empty string.
            int start = (int)(Math.random() * s.length());
            str.append(s.substring(start, start + 1));
        }

        return str.toString();
    }

    public static String getRandomStrV2(int count) {
        StringBuffer buffer = new StringBuffer();
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        for(int i = 0; i < count; ++i) {
            // randomInt(61) rounds a value in [0, 61) to 0..61, and every result is a valid index
            // into the 62-character base. For example, 0.5 gives 30.5, which rounds to 31, the
            // letter 'f'.
            int number = randomInt(base.length() - 1);
            buffer.append(base.charAt(number));
        }

        return buffer.toString();
    }

    private static int randomInt(int max) {
        double random = Math.random() * max;
        return (int)Math.round(random);
    }

    public static void browser(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 获取可连接usb后台
     *
     * @param context
     * @return usbPathNames
     */
    public static ArrayList<String> getUsbPathNames(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        ArrayList<String> usbPathNames = new ArrayList<>();
        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            int interfaceCount = device.getInterfaceCount();
            int j;
            // j stays below interfaceCount only if a printer-class interface with a bulk OUT
            // endpoint broke out of this loop.
            for (j = 0; j < interfaceCount; j++) {
                UsbInterface intf = device.getInterface(j);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) { // 判断该接口是不是打印机接口
                    int endpointCount = intf.getEndpointCount();
                    int k;
                    for (k = 0; k < endpointCount; k++) {
                        UsbEndpoint ep = intf.getEndpoint(k);
                        // 查找批量输出端点
                        if (ep.getDirection() == UsbConstants.USB_DIR_OUT
                                && ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            break;
                        }
                    }

                    // k != endpointCount means the endpoint loop broke on a bulk OUT endpoint. A
                    // printer interface without one lets the scan move on to the next interface.
                    if (k != endpointCount) {
                        break;
                    }
                }
            }


            if (j == interfaceCount) {
                // 不是打印机，跳过该设备
                continue;
            }
            // Devices that share a product id each add an entry, so the list can hold duplicates.
            usbPathNames.add(""+device.getProductId());
        }
        return usbPathNames;

    }

}
