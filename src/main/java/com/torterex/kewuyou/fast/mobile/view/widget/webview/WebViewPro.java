/*
 * WebView subclass whose constructors all run init. It installs a MyWebViewClient, exposes a
 * JavaScriptInterface to page script under the name JSInterface, and turns on JavaScript, DOM
 * storage, geolocation and form saving. The two setters pass listeners to those instances, so the
 * host screen attaches them after construction to receive script calls and page events.
 */
package com.torterex.kewuyou.fast.mobile.view.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewPro extends WebView {

    private MyWebViewClient myWebViewClient;
    private JavaScriptInterface javaScriptInterface;

    public WebViewPro(Context context) {
        super(context);
        init();
    }

    public WebViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        if(Build.VERSION.SDK_INT >= 21) {
            @SuppressLint({"NewApi", "LocalSuppress"}) WebSettings webSettings = getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // as browsers: no plain-HTTP scripts
        }

        myWebViewClient = new MyWebViewClient();
        setWebViewClient(myWebViewClient);

        // Pages reach this object as window.JSInterface; it has no listener until
        // setInvokedLintener is called.
        javaScriptInterface = new JavaScriptInterface(getContext());
        addJavascriptInterface(javaScriptInterface,"JSInterface");

        WebSettings webSettings = getSettings();
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        webSettings.setGeolocationEnabled(true);
        // Geolocation permissions are kept in an app-private directory named geolocation, which
        // getDir creates if absent.
        webSettings.setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // enable Web Storage: localStorage, sessionStorage
        webSettings.setDomStorageEnabled(true);
        if( Build.VERSION.SDK_INT >= 19 ) {
            // This static switch covers every WebView in the process, letting desktop devtools
            // inspect them on API 19 and above.
            setWebContentsDebuggingEnabled(true);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        // Each load goes to the network rather than the cache.
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        requestFocus();

    }

    public void setInvokedLintener(JavaScriptInterface.FunctionInvokedLintener lintener){
        javaScriptInterface.setFunctionInvokeLintener(lintener);
    }

    public void setClientListener(MyWebViewClient.WebViewClientListener listener){
        myWebViewClient.setClientListener(listener);
    }
}
