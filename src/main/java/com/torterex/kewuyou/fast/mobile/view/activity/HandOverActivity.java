/*
 * Shows a shift hand-over report and lets the cashier sign out or leave the screen. onCreate binds
 * the views and requests the report through loadData. One second later it uploads any offline
 * orders in one queued task, while a non-cancellable progress dialog covers the screen. The
 * mSyncing flag, checked by the back icon and the back key, keeps the user here until the upload
 * ends; the report is then loaded again. Signing out needs a loaded report, because its report
 * number is sent to logout and the report may be printed afterwards.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.bean.BaseBean;
import com.torterex.kewuyou.fast.mobile.model.bean.HandOverReportResult;
import com.torterex.kewuyou.fast.mobile.model.db.dao.DaoManager;
import com.torterex.kewuyou.fast.mobile.model.impl.LoadDataImpl;
import com.torterex.kewuyou.fast.mobile.model.interfaces.LoadDataListener;
import com.torterex.kewuyou.fast.mobile.module.PrintManager;
import com.torterex.kewuyou.fast.mobile.module.event.ActivityManagerEvent;
import com.torterex.kewuyou.fast.mobile.module.task.SyncOrderTask;
import com.torterex.kewuyou.fast.mobile.module.task.TaskManager;
import com.torterex.kewuyou.fast.mobile.view.adapter.StatAdapter;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 交班
 */

public class HandOverActivity extends BaseActivity {
    /**
     * The fields up to btnSignout are assigned by the view binder and nulled when it unbinds, so
     * their names must stay matched to the binder.
     */
    ImageView ivBack;
    TextView tvTitle;
    RelativeLayout layoutTopBar;
    TextView tvOrderCount;
    TextView tvTotalSale;
    RecyclerView rvStat;
    TextView tvWorkingtime;
    TextView tvStaff;
    CheckBox cbHandoverPrint;
    Button btnExit;
    Button btnSignout;
    private LoadDataImpl mLoadDataImpl;
    private StatAdapter statAdapter;
    private HandOverReportResult reportResult;
    private KProgressHUD hud;
    /**
     * True from the start of an offline upload until its onCompleted callback; read by
     * syncOneByOne, the back icon and onBackPressed.
     */
    private boolean mSyncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hand_over);
        ButterKnife.bind(this);
        mLoadDataImpl = new LoadDataImpl();
        loadData();
        // The sync is delayed by 1000 ms on the main looper, and the isDestroyed check skips it if
        // the activity closed in that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    syncOneByOne();
                }
            }
        }, 1000);
    }

    /**
     * Creates the adapter and layout manager on the first call and only refreshes the list on
     * later calls, so the RecyclerView is set up once. It is called only from loadData after
     * reportResult was set to the same object passed in, so the parameter and the field hold the
     * same data here.
     */
    private void refreshUI(HandOverReportResult reportResult) {
        if (statAdapter == null) {
            statAdapter = new StatAdapter(this, this.reportResult.getStat_list());
            rvStat.setLayoutManager(new LinearLayoutManager(this));
            rvStat.setAdapter(statAdapter);
        } else {
            statAdapter.refresh(reportResult.getStat_list());
        }
        tvStaff.setText("收银员：" + this.reportResult.getStaff());
        tvOrderCount.setText(reportResult.getStat().getOrder_count());
        tvTotalSale.setText(this.reportResult.getStat().getOriginal_price());
        tvWorkingtime.setText("在班时间：" + this.reportResult.getBegin_time() + "~" + this.reportResult.getEnd_time());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                // Posts an ActivityManagerEvent with -1 on the default EventBus before finishing;
                // nothing in this activity receives it.
                EventBus.getDefault().post(new ActivityManagerEvent(-1));
                finish();
                break;
            case R.id.btn_signout:
                // A failed or unfinished report load leaves reportResult null, so there is no
                // report number to send.
                if (reportResult == null) {
                    MyToast.show(this,"交接班数据错误");
                    break;
                }
                mLoadDataImpl.logout(reportResult.getReport_no(), new LoadDataListener<BaseBean>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoadSuccess(BaseBean logoutResult) {
                        // A response that arrives but reports failure is routed through
                        // onLoadFailure, so both kinds of error show the same toast.
                        if (!logoutResult.isSucceed()) {
                            onLoadFailure(logoutResult.getErrmsg());
                            return;
                        }
                        // Printing uses the report loaded before sign-out, and happens only if the
                        // print box is checked when the logout succeeds.
                        if (cbHandoverPrint.isChecked()) {
                            PrintManager.getInstance().printHandOver(HandOverActivity.this, reportResult, true);
                        }
                        EventBus.getDefault().post(new ActivityManagerEvent(-1));
                        MyToast.show(HandOverActivity.this, logoutResult.getErrmsg());
                        finish();
                    }

                    @Override
                    public void onLoadFailure(String error) {
                        MyToast.show(HandOverActivity.this, error);
                    }
                }, BaseBean.class);
                break;
            case R.id.iv_back:
                // The back icon keeps the user on this screen during an upload, as onBackPressed
                // does for the back key.
                if (mSyncing) {
                    toast("同步离线订单后再继续操作");
                } else {
                    finish();
                }
                break;
        }
    }
    /**
     * Returns early if a sync is running or no offline orders exist; otherwise hands the whole
     * list to one SyncOrderTask queued on TaskManager. For 5 orders the dialog maximum is 5 and it
     * starts at 0/5, and a progress callback of 3 shows 3/5.
     */
    private void syncOneByOne() {
        if (mSyncing) {
            return;
        }
        List orders = DaoManager.get().getOffLineOrderDao().queryAll();
        if (orders == null || orders.size() == 0) {
            return;
        }
        final int ordersCount = orders.size();

        // The dialog is built once and reused; only its maximum, details label and progress are
        // reset for each run.
        if (hud == null) {
            hud = KProgressHUD.create(HandOverActivity.this).setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE).setCancellable(false)
                    .setDimAmount(0.7f).setLabel("正在上传营业数据，请稍后...");
        }
        hud.setMaxProgress(ordersCount);
        hud.show();
        hud.setDetailsLabel("0" + "/" + ordersCount);
        hud.setProgress(0);
        // Set before the task is queued, so a second call, a back-icon tap or a back press during
        // the run is refused.
        mSyncing = true;
        TaskManager.get().addCommand(new SyncOrderTask(orders) {
            @Override
            public void onProgressUpdate(final int progress) {
                // Progress can arrive off the main thread, so the update is posted with
                // runOnUiThread, and the destroyed check is repeated there because the activity
                // may close in between.
                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        hud.setDetailsLabel(progress + "/" + ordersCount);
                        hud.setProgress(progress);
                    }
                });
            }

            @Override
            public void onCompleted(int succeedCount, final int errorCount) {
                // Cleared before the UI work is posted, so leaving is allowed again as soon as the
                // task reports completion.
                mSyncing = false;
                HandOverActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        if (errorCount == 0) {
                            toast("订单同步完成");
                        } else {
                            toast("订单同步完成，成功" + succeedCount + "笔，失败" + errorCount + "笔");
                        }
                        // Reloads the report after the upload so its figures include the orders
                        // just synced.
                        loadData();
                    }
                });
            }
        });
    }

    private void loadData() {
        mLoadDataImpl.handOverReport(new LoadDataListener<HandOverReportResult>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoadSuccess(HandOverReportResult result) {
                // An unsuccessful result only shows its message and keeps any earlier report and
                // screen content.
                if (!result.isSucceed()) {
                    toast(result.getErrmsg());
                    return;
                }
                reportResult = result;
                if (reportResult != null) {
                    refreshUI(result);
                }
            }
            @Override
            public void onLoadFailure(String error) {
            }
        }, HandOverReportResult.class);
    }
    @Override
    public void onBackPressed() {
        if (mSyncing) {
            toast("同步离线订单后再继续操作");
        } else {
            super.onBackPressed();
        }
    }
}
