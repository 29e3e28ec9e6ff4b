/*
 * Application-wide static helpers: the process context, order, serial and payment numbers, device
 * and package queries, QR bitmaps, and the conversion of a Product into a cart row or into one of
 * its styles. onCreate stores the application context that SPUtils and the other helpers reach
 * through getContext, which can also find it before onCreate runs. Order and payment numbers share
 * one time stamp that strictly increases within the process. The serial number lives in SPUtils
 * under serial_no: createSerialNo only reads it and adds one, so the caller must hand the number
 * it used to saveSerialNo. product2ShoppingCart and style2Product both key cart rows by proid +
 * style_id.
 */
package com.torterex.kewuyou.fast.mobile.app;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torterex.kewuyou.fast.mobile.app.utils.ArithUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.BonusTrade;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.PrintHistoryDBHelper;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrintHistoryDao;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class App extends Application {

    /**
     * Set in onCreate, or filled lazily by getContext when it is asked for earlier.
     */
    private static Context sContext;
    /**
     * The last millisecond handed out by timeStamp; it is only read and written inside that
     * synchronized method.
     */
    private static long sLastStamp;

    /**
     * 最近一次自动接单的订单号
     */
    public static String temId;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // LogUtils needs its Utils to know the application (its AAR's provider does this on a device).
        Utils.init(this);
    }

    /**
     * Before onCreate (e.g. a ContentProvider or a static initialiser) the running Application is
     * asked for through ActivityThread.
     */
    public static Context getContext() {
        // Once found, the context is cached, so the reflective lookup runs at most until it
        // succeeds; if it fails, null is returned and later callers fail on it.
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }

    /**
     * 去掉小数末尾无效的0和小数点: "12.50" → "12.5", "3.0" → "3"
     */
    public static String subZeroAndDot(String s) {
        // Stripping needs a dot after the first character and no exponent. Without the dot check
        // "100" would become "1"; without the E check "1.0E10" would become "1.0E1".
        if (s != null && s.indexOf(".") > 0 && !s.contains("E")) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    public static String subTrim(float value) {
        return subZeroAndDot(String.valueOf(value));
    }

    /**
     * yyyyMMddHHmmssSSS, never the same twice in one process.
     */
    private static synchronized String timeStamp() {
        // Two calls in the same millisecond get consecutive values, for example 123 and 124, and a
        // clock that steps back cannot repeat a stamp. Under bursts the stamps can run ahead of
        // the clock.
        long now = Math.max(System.currentTimeMillis(), sLastStamp + 1);
        sLastStamp = now;
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date(now));
    }

    public static String createOrderNo() {
        // 17 digits of time plus three random digits zero-padded, for example 7 gives "007", so
        // the result is always 20 characters.
        return timeStamp() + String.format(Locale.CHINA, "%03d", new Random().nextInt(1000));
    }

    /**
     * 收银机流水号: the last saved one plus one.
     */
    public static int createSerialNo() {
        try {
            // A missing key reads as "0" and gives 1, and text that is not a number also restarts
            // at 1. Nothing is saved here.
            return Integer.parseInt((String) SPUtils.get("serial_no", "0")) + 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Stored as a String because createSerialNo reads it back with a String default.
     */
    public static void saveSerialNo(String serialNo) {
        SPUtils.put("serial_no", serialNo);
    }

    /**
     * 支付流水号: the card number (may be empty) followed by a time stamp.
     */
    public static String genPayNo(String cardNo) {
        // A null card number gives just the time stamp.
        return (cardNo == null ? "" : cardNo) + timeStamp();
    }

    /**
     * The Wi-Fi address as "a.b.c.d", or "" when not connected.
     */
    public static String getIpAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The address comes as an int whose lowest byte is the first octet; 0 means no address and
        // is returned as "".
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        // Low byte first, for example 0x0101A8C0 gives 192.168.1.1.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    @SuppressWarnings("deprecation")
    public static String getSn() {
        return Build.SERIAL;
    }

    private static PackageInfo packageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, an empty PackageInfo is returned, so the version
            // code reads 0 and the version name reads null.
            return new PackageInfo();
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /**
     * Starts the Sunmi scanner app; the codes come back to onActivityResult as the serializable
     * list "data" of maps holding "VALUE".
     */
    public static void goToSummiScan(Activity activity, int requestCode) {
        Intent intent = new Intent("com.summi.scan");
        // Setting the package makes the intent explicit, so only the scanner app can answer it. If
        // that app is not installed, the failure is only logged and no result comes back.
        intent.setPackage("com.sunmi.sunmiqrcodescanner");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isM1Device() {
        // The model name is matched with case ignored.
        return "M1".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * True when the Sunmi scanner service (sender of com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED)
     * is installed.
     */
    public static boolean isSupportSunmiScanner() {
        try {
            // The lookup's result is unused: the only question is whether it throws
            // NameNotFoundException, which means the app is not installed.
            getContext().getPackageManager().getPackageInfo("com.sunmi.scanner", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void playDinnerVoice(Uri uri) {
        MediaPlayer player = MediaPlayer.create(getContext(), uri);
        // create returns null when the sound cannot be prepared; then nothing plays.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // No reference to the player is kept, so releasing it on completion is what frees
                // it.
                mp.release();
            }
        });
        player.start();
    }

    /**
     * Print history is kept for the day: the first call on a new day empties both stores.
     */
    public static void resetPrintHistory() {
        // The stored day is written only after both stores are emptied, so if clearing throws, the
        // next call tries again.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (!today.equals(SPUtils.get("print_history_day", ""))) {
            PrintHistoryDao.getInstance().resetTable();
            PrintHistoryDBHelper.getInstance(getContext()).deleteAllHistory();
            SPUtils.put("print_history_day", today);
        }
    }

    /**
     * Cart row of one unit line: shoping_cart_id is proid + style_id, total = price × num.
     */
    public static ShoppingCart product2ShoppingCart(Product product) {
        ShoppingCart sc = new ShoppingCart();
        sc.setId(product.getId());
        sc.setProid(product.getProid());
        sc.setName(product.getName());
        sc.setCn_py(product.getCn_py());
        sc.setPic_url(product.getPic_url());
        sc.setCate_id(product.getCate_id());
        sc.setStyle_id(product.getStyle_id());
        sc.setStyle_name(product.getStyle_name());
        sc.setBar_code(product.getBar_code());
        sc.setType(product.getType());
        sc.setUnit_name(product.getUnit_name());
        sc.setStock_sum(product.getStock_sum());
        sc.setPrice(product.getPrice());
        sc.setNum(product.getNum());
        // Precondition: price and num must parse as numbers, or this throws. For example, "12.5"
        // and "2" are multiplied through ArithUtil, and the result's string form becomes the
        // total.
        sc.setTotal_price("" + ArithUtil.multiply(Double.parseDouble(product.getPrice()),
                Double.parseDouble(product.getNum())));
        sc.setRemark(product.getRemark());
        sc.setChild_id(product.getChild_id());
        sc.setSelected_flavor(product.getSelected_flavor());
        if (product.getFlavor() != null) {
            // The flavor list is stored as JSON text; with no flavors the field is left unset.
            sc.setFlavor(JsonUtil.toJson(product.getFlavor()));
        }
        sc.setIs_discount(product.getIs_discount());
        sc.setDiscount_percent(product.getDiscount_percent());
        sc.setAfter_discount(product.getAfter_discount());
        // Plain concatenation, for example proid "12" and style "3" give "123"; style2Product
        // looks rows up by the same key.
        sc.setShoping_cart_id(product.getProid() + product.getStyle_id());
        BonusTrade trade = product.getBonus_change();
        if (trade != null) {
            // Bonus exchange terms are copied only when the product carries them.
            sc.trade_price = trade.price;
            sc.trade_bonus = trade.bonus;
        }
        return sc;
    }

    /**
     * The product as one of its styles. num is that style's count already in the cart ("0" if
     * none), so a style dialog starts from the cart.
     */
    public static Product style2Product(Product product, StyleList style) {
        Product p = new Product();
        p.setId(product.getId());
        p.setProid(product.getProid());
        p.setName(product.getName());
        p.setCn_py(product.getCn_py());
        p.setType(product.getType());
        p.setUnit_name(product.getUnit_name());
        p.setPic_url(product.getPic_url());
        p.setCate_id(product.getCate_id());
        p.setRemark(product.getRemark());
        p.setChild_id(product.getChild_id());
        p.setFlavor(product.getFlavor());
        p.setSelected_flavor(product.getSelected_flavor());
        p.setIs_discount(product.getIs_discount());
        p.setDiscount_percent(product.getDiscount_percent());
        p.setStyle_list(product.getStyle_list());
        p.setStyle_id(style.getId());
        p.setStyle_name(style.getName());
        p.setPrice(style.getPrice());
        p.setStock_sum(style.getStock_sum());
        p.setBar_code(style.getBar_code());
        p.setBonus_change(style.getBonus_change());
        // The cart row for this style is found with the same proid + style id key that
        // product2ShoppingCart writes.
        ShoppingCart inCart = new ShoppingCartDao().queryByShoppingCartId(product.getProid() + style.getId());
        p.setNum(inCart != null ? inCart.getNum() : "0");
        return p;
    }

    /**
     * QR code of content, width × height pixels, fgColor modules on bgColor; null if it cannot be
     * encoded.
     */
    public static Bitmap creatQRCode(String content, int width, int height, int bgColor, int fgColor) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of one module keeps a narrow quiet zone around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix size is read back rather than taken from width and height, because the
            // writer can return a matrix larger than the size asked for.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout as setPixels expects: pixel (x, y) sits at y × w + x.
                    pixels[y * w + x] = matrix.get(x, y) ? fgColor : bgColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
