/*
 * Bridges page script in a WebView to native app features. Action methods such as exit, goBack,
 * print and updateStock_sum pass a code from the constants below, with an optional string payload,
 * to one FunctionInvokedLintener owned by the host screen. Query methods return values straight to
 * the script: device serial, printer list as JSON, stored session id, version code, push device id
 * and the local network prefix. The listener is given at construction or later through the setter,
 * and action calls made while it is null are dropped.
 */
package com.torterex.kewuyou.fast.mobile.view.widget.webview;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;

public class JavaScriptInterface {
    Context mContext;


    /**
     * Codes sent as the first argument of onFunInvoked; PRINT and PRINT_BACKGROUND carry the
     * script's data string as extra, the others here pass null, and stock updates go through
     * onUpdateStockSum instead.
     */
    public static final  int EXIT=0;
    public static final  int GOBACK=1;
    public static final  int SCAN=2;
    public static final  int GETSN=3;
    public static final int PRINT =4;
    public static final int PRINT_BACKGROUND =5;
    public static final int FINISH_ACTIVITY=6;
    public static final int UPDATE_STOCK_SUM=7;

    private FunctionInvokedLintener functionInvokedLintener;
    public PrinterDao printerDao = new PrinterDao();

    public interface FunctionInvokedLintener{
        public void onFunInvoked(int code, Object extra);

        void onUpdateStockSum(String proid,String style_id,String columnName,String columnValue);
    }

    public JavaScriptInterface(Context c){
        mContext=c;

    }

    public JavaScriptInterface(Context c, FunctionInvokedLintener lintener){
        mContext= c;
        functionInvokedLintener = lintener;

    }

    public void setFunctionInvokeLintener(FunctionInvokedLintener lintener){
        this.functionInvokedLintener = lintener;
    }

    /**
     * Script calls to JavascriptInterface methods arrive on the WebView's bridge thread, not the
     * main thread, so listener work that touches views has to be posted to the UI thread.
     */
    @JavascriptInterface
    public void exit(){
       if(functionInvokedLintener != null)
            functionInvokedLintener.onFunInvoked(EXIT,null);

    }

    @JavascriptInterface
    public void finishActivity(){
        if(functionInvokedLintener != null)
            functionInvokedLintener.onFunInvoked(FINISH_ACTIVITY,null);


    }

    @JavascriptInterface
    public String getSn(){
        return App.getSn();
    }

    @JavascriptInterface
    public String getPrinterList(){

        // Serializes the printers whose note type equals this fixed string into JSON for the
        // script.
        return  JsonUtil.toJson(printerDao.queryPrinterByNoteType("\u540e\u53a8")) ;
    }

    @JavascriptInterface
    public String getSessionId(){

        // The cast assumes the value stored under sessionid is a String; the empty string is the
        // default passed in.
        return (String)SPUtils.get("sessionid","");
    }

    @JavascriptInterface
    public int getVersionCode(){

        return App.getVersionCode();
    }


    @JavascriptInterface
    public void goBack(){
        if(functionInvokedLintener != null)
            functionInvokedLintener.onFunInvoked(GOBACK,null);

    }

    @JavascriptInterface
    public void openScanActivity(){
        if(functionInvokedLintener != null)
            functionInvokedLintener.onFunInvoked(SCAN,null);

    }

    @JavascriptInterface
    public void print(String datas){
        if(functionInvokedLintener != null)
            functionInvokedLintener.onFunInvoked(PRINT,datas);

    }

    @JavascriptInterface
    public void  printBackground(String datas){
        if(functionInvokedLintener != null)
            functionInvokedLintener.onFunInvoked(PRINT_BACKGROUND,datas);

    }


    //get阿里云id
    @JavascriptInterface
    public String getDeviceId(){

        return PushServiceFactory.getCloudPushService().getDeviceId();
    }

    @JavascriptInterface
    public void updateStock_sum(String proid,String style_id,String columnName,String columnValue){
        if(functionInvokedLintener != null)
            functionInvokedLintener.onUpdateStockSum(proid,style_id,columnName,columnValue);
    }

    //返回ip地址去掉最后一段后的网段前缀
    @JavascriptInterface
    public  String getIpAddress(){

        if(!TextUtils.isEmpty(getIpAddress(mContext)))
            return  getIpAddress(mContext).substring(0, getIpAddress(mContext).lastIndexOf(".")+1);
        else
            return "";
    }

    //获取ip地址
    public  static String getIpAddress(Context context) {

            // Turns Wi-Fi on if it is off before reading the current connection's address.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
               wifiManager.setWifiEnabled(true);
            }


            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String ip = formatIpAddress(ipAddress);
            System.out.println(ip);
            return ip;

    }

    /**
     * The first octet sits in the lowest byte, so each shift brings the next octet down:
     * 0x0A01A8C0 gives 192.168.1.10.
     */
    private static String formatIpAddress(int ipAddress) {

        return (ipAddress & 0xff) + "." +
                (ipAddress >> 8 & 0xff) + "." +
                (ipAddress >> 16 & 0xff) + "." +
                (ipAddress >> 24 & 0xff);
    }

}
