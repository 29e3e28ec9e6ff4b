/*
 * Scans a payment code with the camera, then either charges it against the current order or
 * returns it to the caller. onCreate reads the price and mode from the intent, takes the order
 * from OrderManager, shows the price and starts the capture fragment once camera permission is
 * held. Each decode reaches handleDecode, where codes failing the prefix check restart the
 * preview. In micro-pay mode the code is posted with the order number and price, and otherwise it
 * is returned in the result intent. A paid reply, or a later query with errcode "0", adds a
 * PayMethod to the order and finishes with 102; pending replies are polled every three seconds,
 * and errors finish with 103.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureFragment;
import com.google.zxing.client.result.ResultParser;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.utils.DialogUtil;
import com.torterex.kewuyou.fast.mobile.app.utils.OrderManager;
import com.torterex.kewuyou.fast.mobile.model.bean.FeeInfo;
import com.torterex.kewuyou.fast.mobile.model.bean.OfflinePayResult;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.PayMethod;
import com.torterex.kewuyou.fast.mobile.model.bean.PayResult;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ScanCodeActivity extends BaseActivity implements CaptureFragment.OnFragmentInteractionListener {

    /**
     * Default when EXTRA_SWIPE_MODE is absent. Any other value makes a decoded code be returned to
     * the caller instead of charged.
     */
    public final static int MODE_MICRO_PAY = 0;
    public final static String EXTRA_SWIPE_MODE = "extra_swipe_mode";
    /**
     * Read as a float, so a missing extra gives 0.
     */
    public final static String EXTRA_PRICE = "extra_price";

    @BindView(R.id.priceTextView)
    TextView priceTextView;

    /**
     * Checked only against MODE_MICRO_PAY in handleDecode.
     */
    private int mMode;
    /**
     * Null until showCamera runs, and restartPreview does nothing while it is null.
     */
    private CaptureFragment mCaptureFragment;
    /**
     * Shown on screen and sent as the price parameter. It is also the PayMethod price whenever the
     * server reports none above zero.
     */
    private float mPrice;
    /**
     * Payment results are appended to this order with addPay, and its number is sent as order_no.
     */
    private Order mOrder;

    /**
     * Matched in onRequestPermissionsResult to tell this request from others handled by the
     * superclass.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        // Must run before priceTextView is used below, or the field would still be null.
        ButterKnife.bind(this);
        mPrice = getIntent().getFloatExtra(EXTRA_PRICE,0);
        mMode = getIntent().getIntExtra(EXTRA_SWIPE_MODE,MODE_MICRO_PAY);
        mOrder = OrderManager.get().getOrder();
        // For example, a price of 12.5 is shown as "￥12.5".
        priceTextView.setText("￥"+mPrice);
        showCameraWithCheck();
        statusBarLightMode();
    }

    private void showCameraWithCheck() {
        // Runtime permission checks apply only from API 23; older versions go straight to the
        // camera.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.CAMERA, "扫码二维码需要你提供拍照权限", REQUEST_CAMERA_PERMISSION);
        } else {
            showCamera();
        }
    }

    private void showCamera() {
        // Reuses a fragment already in main_frame, for example after the activity is recreated, so
        // a second one is not added.
        mCaptureFragment = (CaptureFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (mCaptureFragment == null) {
            mCaptureFragment = CaptureFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_frame, mCaptureFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, counts as denial
            // and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCamera();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The dialog's cancel button has no listener, so choosing it only dismisses the dialog and
        // makes no request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ScanCodeActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // The parsed result's text is what gets checked, charged or returned.
        String barcodeStr = ResultParser.parseResult(rawResult).toString();
        // A code matching neither prefix rule is ignored. Nothing is charged or returned, the
        // screen stays open and the camera reads again.
        if(validBarcode(barcodeStr)){
            if(mMode==MODE_MICRO_PAY){
                microPayRequest(barcodeStr);
            }else{
                Intent data = new Intent();
                data.putExtra("barcode",barcodeStr);
                // The caller receives RESULT_OK and reads the code from the "barcode" extra.
                setResult(RESULT_OK,data);
                finish();
            }
        }else{
            restartPreview();
        }
    }

    private boolean validBarcode(String barcodeStr){
        return  validWxBarcode(barcodeStr) || validZfbBarcode(barcodeStr);
    }

    private boolean validWxBarcode(String barcodeStr){
        // A code is accepted by its first two digits: "1345…" matches "13", while "16…" matches
        // neither rule.
        return barcodeStr.startsWith("10") || barcodeStr.startsWith("11") || barcodeStr.startsWith("12") || barcodeStr.startsWith("13")
                || barcodeStr.startsWith("14") || barcodeStr.startsWith("15");
    }

    private boolean validZfbBarcode(String barcodeStr){
        return barcodeStr.startsWith("28");
    }
    /**
     * The auth code, order number and price go to the offline-pay endpoint, and the reply decides
     * between success, polling or error.
     */
    private void microPayRequest(String barcodeStr){
        DialogUtil.showProgressDialog(this,"正在支付...");
        Map<String,String> mapParam = new HashMap<>();
        mapParam.put("auth_code",barcodeStr);
        mapParam.put("order_no",mOrder.getNo());
        // The float is sent as text, so 12.5 becomes "12.5".
        mapParam.put("price",mPrice+"");
        HttpRequest.post("https://pay.example/FastApi/offlinePay", mapParam, new CallbackPro<OfflinePayResult>(OfflinePayResult.class) {
            @Override
            public void success(final OfflinePayResult data) {
                if(data.isSucceed()){
                    PayMethod payMethod = new PayMethod();

                    FeeInfo feeInfo = data.getFee_info();
                    if(feeInfo!=null){
                        // When fee_info is absent, fee and fee_back_price keep the PayMethod
                        // defaults.
                        payMethod.fee = DecimalUtil.parse(feeInfo.getFee());
                        payMethod.fee_back_price = DecimalUtil.parse(feeInfo.getFee_back_price());
                    }

                    payMethod.price = mPrice;
                    // A server price above zero replaces the local one; a reply price of 0 keeps
                    // mPrice.
                    if(data.getPrice()>0)
                        payMethod.price = data.getPrice();
                    payMethod.pay_no = data.getPay_no();
                    payMethod.name = data.getPay_method();
                    payMethod.openid = data.openid;
                    mOrder.addPay(payMethod);
                    paySucceedWithFinish();
                }else{
                    // After 3000 ms on the main looper, the pay_no from this reply is handed to
                    // loopQuery.
                    if(data.needQuery()){
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loopQuery(data.getPay_no());
                            }
                        },3000);
                    }else{
                        payErrorWithFinish(data.getErrmsg());
                    }
                }
            }

            @Override
            public void failure(Call call, String msg) {
                // Waits 3000 ms before finishing with 103 and a message telling the user to check
                // the network and rely on the customer's actual payment.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payErrorWithFinish("支付异常，请检查网络，以顾客实际支付结果为准");
                    }
                },3000);
            }
        });
    }
    private void paySucceedWithFinish(){
        toast("支付完成");
        // Result code 102 tells the caller the order received a new payment.
        setResult(102);
        finish();
    }

    private void restartPreview(){
        if(mCaptureFragment!=null){
            // A delay of 0 resumes scanning at once after a rejected code.
            mCaptureFragment.restartPreviewAfterDelay(0L);
        }
    }

    //"errcode": "NEED_QUERY"
    private void loopQuery(final String payNo){
        // Queries the payment by pay_no and, on success, builds the PayMethod the same way as
        // microPayRequest.
        Map<String,String> mapParam = new HashMap<String,String>();
        mapParam.put("pay_no",payNo);
        HttpRequest.post("https://pay.example/FastApi/offlineQuery", mapParam, new CallbackPro<PayResult>(PayResult.class) {
            @Override
            public void success(final PayResult data) {
                // Errcode "0" means the payment went through.
                if(data.getErrcode().equals("0")){
                    PayMethod payMethod = new PayMethod();

                    FeeInfo feeInfo = data.getFee_info();
                    if(feeInfo!=null){
                        payMethod.fee = DecimalUtil.parse(feeInfo.getFee());
                        payMethod.fee_back_price = DecimalUtil.parse(feeInfo.getFee_back_price());
                    }

                    payMethod.price = mPrice;

                    if(data.price>0)
                        payMethod.price = data.price;
                    payMethod.pay_no = data.getPay_no();
                    payMethod.name = data.getPay_method();
                    payMethod.openid = data.openid;
                    mOrder.addPay(payMethod);
                    paySucceedWithFinish();
                }else{
                    // NEED_QUERY reschedules the same query 3000 ms later, so polling continues
                    // until the server returns another errcode.
                    if(data.getErrcode().equals("NEED_QUERY")){
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loopQuery(payNo);
                            }
                        },3000);
                    }else{
                        payErrorWithFinish(data.getErrmsg());
                    }
                }
            }

            @Override
            public void failure(Call call, String msg) {
                // Blocks the thread running this callback for 3000 ms, then queries the same
                // pay_no again.
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                loopQuery(payNo);
            }
        });
    }

    private void payErrorWithFinish(String errmsg){
        // Result code 103 marks a failed payment before the error text is shown and the screen
        // closes.
        setResult(103);
        toast(errmsg);
        finish();
    }
}
