/*
 * WebView client that keeps every link inside the same view, logs page loads, cancels loads that
 * hit SSL errors and relays page start, finish and error events to an optional
 * WebViewClientListener. The listener comes from the constructor or the setter; without one the
 * events are only logged or left to the base class.
 */
package com.torterex.kewuyou.fast.mobile.view.widget.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    private MyWebViewClient.WebViewClientListener clientListener;
    public interface WebViewClientListener{
        public void onPageStarted(WebView view, String url, Bitmap favicon);
        public void onPageFinished(WebView view, String url);
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    }
    public MyWebViewClient(MyWebViewClient.WebViewClientListener listener) {
        clientListener = listener;
    }

    public MyWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning false lets the WebView load the URL itself instead of handing it to another
        // app.
        return false;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("WebView","URL地址:"+url);
        super.onPageStarted(view, url, favicon);
        if(clientListener != null)
            clientListener.onPageStarted(view,url,favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("WebView","onPageFinished");
        super.onPageFinished(view, url);
        if(clientListener != null)
            clientListener.onPageFinished(view,url);
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView abort the load rather than proceed past the certificate
        // problem.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(clientListener != null)
            clientListener.onReceivedError(view,errorCode,description,failingUrl);
    }

    public void setClientListener(MyWebViewClient.WebViewClientListener lintener){
        clientListener = lintener;
    }
}
