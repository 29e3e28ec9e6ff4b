/*
 * Describes one print job: the printer's Config, the rows to print as lists of text cells, a
 * title, and a QR code as both a URL and a Bitmap. Unlike the other beans here, it does not
 * implement Serializable.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PrintData {

    public Config config;
    public List<ArrayList<String>> print_data;
    public String qr_url;
    public String title;
    public Bitmap qr_bitmap;

    /**
     * Every setting, including numeric ones such as port, num and font_size, is a string, so
     * callers parse them themselves.
     */
    public static class Config {

        public String id, name, num, port, ip, category_range, auto_print, type, create_time, size, receipt_type,serial_number, font_size;
    }

}
