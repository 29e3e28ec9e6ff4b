/*
 * Shows a card number's attachment records in a searchable grid and returns the chosen record's
 * remark to the caller. onCreate binds the views. initView then reads the card number and sets up
 * the adapter and listeners. initData then fetches the records into the shared attachedDataList.
 * Typing filters that list by remark. Tapping an item ends the screen with the remark as its
 * result, while the back arrow finishes without setting one.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.bean.VipAttachedData;
import com.torterex.kewuyou.fast.mobile.model.bean.VipAttachedDataResult;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.view.adapter.CommonAdapter;
import com.torterex.kewuyou.fast.mobile.view.adapter.ViewHolder;
import com.torterex.kewuyou.fast.mobile.view.widget.LoadingDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CarListActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    RelativeLayout layoutTopBar;
    ImageView ivSearch;
    EditText editSearch;
    GridView gvCar;
    private List<VipAttachedData> attachedDataList = new ArrayList<>();
    private CommonAdapter<VipAttachedData> adapter;
    /**
     * Read from the launching intent's "card_no" extra in initView; when it is null or empty,
     * initData sends no request and the grid stays empty.
     */
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_car_list);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // uses gvCar and editSearch at once.
        ButterKnife.bind(this);
        initView();
        // initData runs after initView because it reads cardNo and the adapter that initView sets.
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(cardNo)) {
            LoadingDialog.showDialog(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("card_no", cardNo);
            HttpRequest.post("https://www.api.example/FastApi/getVipAttachingInfo", params, new CallbackPro<VipAttachedDataResult>(VipAttachedDataResult.class) {

                @Override
                public void success(final VipAttachedDataResult data) {
                    // The callback's thread is not guaranteed to be the main one, so the dialog
                    // and adapter work is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissDialog();
                            // An errcode of "0" counts as success; any other code shows the
                            // server's errmsg and leaves the current list untouched.
                            if (data.getErrcode().equals("0")) {
                                // Clearing before adding replaces the rows instead of appending,
                                // so a repeated load does not duplicate them.
                                attachedDataList.clear();
                                attachedDataList.addAll(data.vip_attaching_list);
                                adapter.notifyDataSetChanged();
                            } else {
                                MyToast.show(CarListActivity.this, data.getErrmsg());
                            }
                        }
                    });
                }

                @Override
                public void failure(final Call call, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissDialog();
                            MyToast.show(CarListActivity.this, "网络不给力,请重试");
                        }
                    });
                }
            });
        }
    }

    private void initView() {
        cardNo = getIntent().getStringExtra("card_no");
        // The adapter is built over attachedDataList itself, so changes to that list show after a
        // notify; each cell displays only the remark text.
        adapter = new CommonAdapter<VipAttachedData>(this, attachedDataList, R.layout.item_vip_attached_data) {
            @Override
            public void convert(ViewHolder holder, VipAttachedData vipAttachedData, int position) {
                holder.setText(R.id.tv_vip_attached_remark, vipAttachedData.attaching_remark);
            }
        };
        gvCar.setAdapter(adapter);
        gvCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VipAttachedData vipAttachedData = adapter.getItem(position);
                // The remark is stored in the launching intent itself, which is then handed back
                // as the result with code 547.
                getIntent().putExtra("attched_info", vipAttachedData.attaching_remark);
                setResult(547, getIntent());
                finish();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied search box hands the full list back to the adapter.
                if (TextUtils.isEmpty(s)) {
                    adapter.notifyDataSetChanged(attachedDataList);
                } else {
                    List<VipAttachedData> list = new ArrayList<>();
                    for (VipAttachedData item : attachedDataList) {
                        // Matching is a case-sensitive substring test. For example, typing "AB"
                        // keeps remark "xABy" but not "xaby", and records with an empty remark
                        // never match a non-empty query.
                        if (!TextUtils.isEmpty(item.attaching_remark) && item.attaching_remark.contains(s.toString())) {
                            list.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onViewClicked(View view) {
        // Only the back arrow has a case here; title clicks, which the binder also routes to this
        // method, match nothing and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
