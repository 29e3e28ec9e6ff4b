/*
 * Hosts a full-screen web page from the "url" extra, with the stored session id appended to the
 * address. Page script drives the activity through JavaScriptInterface function codes: close,
 * start a scan, print in the foreground or background, and update a product's stock column. Scan
 * results return to onActivityResult under request code 2, and each scanned code is passed into
 * the page by calling onCodeCaught with the code escaped.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ProductDao;
import com.torterex.kewuyou.fast.mobile.module.PrintManager;
import com.torterex.kewuyou.fast.mobile.view.widget.webview.JavaScriptInterface;
import com.torterex.kewuyou.fast.mobile.view.widget.webview.MyWebViewClient;
import com.torterex.kewuyou.fast.mobile.view.widget.webview.WebViewPro;

import java.util.ArrayList;
import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements MyWebViewClient.WebViewClientListener {

    private static final String TAG = WebViewActivity.class.getName();

    // bound by WebViewActivity$$ViewBinder
    WebViewPro webViewPro;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // No page loads if the extra is missing or empty, but the listeners below are still set.
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // The session segment is appended with no separator, so the url must end with a slash.
            // For example, ".../index/" becomes ".../index/sessionid/abc", and "-1" is used when
            // no session id is stored.
            webViewPro.loadUrl(url + "sessionid/" + SPUtils.get("sessionid", "-1"));
        }
        webViewPro.setWebViewClient(new MyWebViewClient(this));

        webViewPro.setInvokedLintener(new JavaScriptInterface.FunctionInvokedLintener() {
            @Override
            public void onFunInvoked(int function, Object data) {
                switch (function) {
                    case JavaScriptInterface.FINISH_ACTIVITY: // exit
                        finish();
                        break;
                    case JavaScriptInterface.SCAN: // scan
                        // Request code 2 is the one onActivityResult handles.
                        App.goToSummiScan(WebViewActivity.this, 2);
                        break;
                    case JavaScriptInterface.PRINT: // print in foreground
                        // The print cases call toString on data, so the page must pass non-null
                        // data for them.
                        PrintManager.getInstance().printForeground(WebViewActivity.this, data.toString(), false, true);
                        break;
                    case JavaScriptInterface.PRINT_BACKGROUND: // print in background
                        PrintManager.getInstance().PrintBackground(WebViewActivity.this, data.toString(), false, false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onUpdateStockSum(String proid, String style_id, String columnName, String columnValue) {
                // A new DAO is created for each stock update that the page sends.
                ProductDao productDao = new ProductDao();
                productDao.updateStock_sum(proid, style_id, columnName, columnValue);
            }
        });
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Load errors are only printed to standard output; the page and the activity carry on.
        System.out.println("errorCode :" + errorCode + "    " + description);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && data != null) {
            Bundle bundle = data.getExtras();
            // The scan result is read as a list of maps, each holding its code under "VALUE".
            // Every non-empty code makes a separate onCodeCaught call.
            ArrayList<HashMap> list = (ArrayList<HashMap>) bundle.getSerializable("data");
            for (HashMap map : list) {
                String code = (String) map.get("VALUE");
                if (!TextUtils.isEmpty(code) && webViewPro != null) {
                    webViewPro.loadUrl("javascript:onCodeCaught('" + escapeJsString(code) + "');");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.toString();
    }

}
