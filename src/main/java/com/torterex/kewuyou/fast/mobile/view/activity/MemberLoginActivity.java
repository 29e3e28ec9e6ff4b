/*
 * Lets the user pick a member and returns that member to the calling activity. Typing in the
 * search box requests a member list through LoadDataImpl; the reply arrives in onLoadSuccess or
 * onLoadFailure and refills the list the adapter shows. Tapping a row asks the server for the
 * member's attached entries. Depending on the reply, the tap either opens CarListActivity, whose
 * answer comes back through onActivityResult, or returns the member at once. On supported devices,
 * a card tap looks the member up by card number instead, and the paths that return a member all
 * end in setResultAndFinish.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.bean.GetVipListResult;
import com.torterex.kewuyou.fast.mobile.model.bean.Member;
import com.torterex.kewuyou.fast.mobile.model.bean.VipAttachedDataResult;
import com.torterex.kewuyou.fast.mobile.model.bean.VipDetailResult;
import com.torterex.kewuyou.fast.mobile.model.http.CallbackPro;
import com.torterex.kewuyou.fast.mobile.model.http.HttpRequest;
import com.torterex.kewuyou.fast.mobile.model.impl.LoadDataImpl;
import com.torterex.kewuyou.fast.mobile.model.interfaces.LoadDataListener;
import com.torterex.kewuyou.fast.mobile.module.nfc.T1miniNFC;
import com.torterex.kewuyou.fast.mobile.view.adapter.CommonAdapter;
import com.torterex.kewuyou.fast.mobile.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MemberLoginActivity extends BaseActivity implements LoadDataListener<GetVipListResult> {


    ImageView ivBack;
    private CommonAdapter adapter;

    ImageView tvAdd;
    ImageView ivSearch;
    EditText editSearch;
    ListView listVip;
    TextView tvTitle;
    /**
     * The adapter holds this exact list instance, so updates must change its contents rather than
     * assign a new list.
     */
    List<Member> memberList = new ArrayList<>();
    private LoadDataImpl mLoadDataImpl;
    private T1miniNFC t1miniNFC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_member_login);
        // Fills the view fields used below; listVip and editSearch are null until this call.
        ButterKnife.bind(this);
        mLoadDataImpl = new LoadDataImpl();
        //数据适配器
        adapter = new CommonAdapter<Member>(this, memberList, R.layout.item_member) {
            @Override
            public void convert(ViewHolder holder, Member member, int position) {
                holder.setText(R.id.tv_name, member.getName());
                holder.setText(R.id.tv_card_no, member.getCard_no());
                // The wallet value is prefixed with the currency sign, e.g. a wallet of 120 is
                // shown as ¥120.
                holder.setText(R.id.tv_balance, "¥" + member.getWallet());
                holder.setText(R.id.tv_phone, member.getTel());
            }
        };
        listVip.setAdapter(adapter);

        //监听器
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including the text set in onNewIntent, starts a new list
                // request with the whole current text, e.g. typing "13" requests "1" and then
                // "13".
                String keyword = s.toString();
                mLoadDataImpl.getVipList(keyword, MemberLoginActivity.this, GetVipListResult.class);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listVip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes memberList directly, which lines up with the rows because the
                // adapter shows this same list.
                final Member member = memberList.get(position);
                // Kept so onActivityResult can attach the returned remark to this member after
                // CarListActivity closes.
                selectedMember = member;
                HashMap<String, String> params = new HashMap<>();
                params.put("card_no", member.getCard_no());
                HttpRequest.post("https://www.shop.example/FastApi/getVipAttachingInfo", params, new CallbackPro<VipAttachedDataResult>(VipAttachedDataResult.class) {
                    @Override
                    public void success(VipAttachedDataResult result) {
                        // Only an errcode of "0" with at least one attached entry opens the
                        // chooser. Any other code, and the network failure below, return the
                        // member without a remark.
                        if (result.getErrcode().equals("0") && result.vip_attaching_list.size() > 0) {
                            Intent intent = new Intent(MemberLoginActivity.this, CarListActivity.class);
                            intent.putExtra("card_no", member.getCard_no());
                            // 0x223 (547) is the request code that onActivityResult checks for.
                            startActivityForResult(intent, 0x223);
                        } else {
                            setResultAndFinish(member);
                        }
                    }

                    @Override
                    public void failure(Call call, String err) {
                        setResultAndFinish(member);
                    }
                });

            }
        });
        if (App.isSupportSunmiScanner()) {
            t1miniNFC = new T1miniNFC(this);
            t1miniNFC.enable();
        }
    }

    /**
     * Stores the member as a Serializable under key "tel" inside a Bundle, which goes into the
     * Intent under "GetVipListResult". It sets result code 1 and closes, so the caller must unpack
     * the member with those same keys.
     */
    private void setResultAndFinish(Member member) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //带返回值得
        //会员返回数据
        bundle.putSerializable("tel", member);
        intent.putExtra("GetVipListResult", bundle);
        setResult(1, intent);//返回原来页面
        finish();
    }

    /**
     * Only the back and add ids have cases here; a click from any other bound view, such as the
     * search icon, does nothing.
     */
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                intent.setClass(this, WebViewActivity.class);
                // Opens the member-creation page in WebViewActivity without asking for a result,
                // so this screen stays open underneath.
                intent.putExtra("url", "https://www.shop.example/FastWeb/vipCreate/");
                startActivity(intent);
                break;
        }
    }

    private Member selectedMember;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts a reply only for request 0x223 that carries an Intent, after a member was
        // tapped. The result code is not checked, and a missing "attched_info" extra leaves the
        // remark null.
        if (requestCode == 0x223 && data != null && selectedMember != null) {
            String attchedInfo = data.getStringExtra("attched_info");
            selectedMember.attaching_remark = attchedInfo;
            setResultAndFinish(selectedMember);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing first means a null result or a non-"0" errcode leaves an empty list rather than
     * stale rows; rows are added only when errcode is "0".
     */
    @Override
    public void onLoadSuccess(GetVipListResult vipListResult) {

        memberList.clear();//每次刷新清空list
        if (vipListResult != null && "0".equals(vipListResult.getErrcode()))
            memberList.addAll(vipListResult.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading() {

    }

    /**
     * A failure also empties the list before showing the message, so old matches never remain
     * beside an error.
     */
    @Override
    public void onLoadFailure(String errMsg) {
        memberList.clear();
        adapter.notifyDataSetChanged();
        toast(errMsg);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // t1miniNFC stays null when the App check in onCreate fails, so card intents are ignored
        // on those devices.
        if (t1miniNFC != null) {
            final String cardNo = t1miniNFC.readCard(16, intent, true);
            if (!TextUtils.isEmpty(cardNo)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the text also fires the search watcher, so a member-list request
                        // runs alongside the detail lookup below.
                        editSearch.setText(cardNo);
                        showLoadingDialog();
                        HttpRequest.post("https://www.shop.example/FastApi/getVipDetail", makeParams("vip_no", cardNo), new CallbackPro<VipDetailResult>(VipDetailResult.class) {
                            @Override
                            public void success(VipDetailResult vipDetailResult) {
                                dismissLoadingDialog();
                                // A successful lookup returns the member at once, skipping the
                                // attached-entry step that list taps go through.
                                if (vipDetailResult.isSucceed()) {
                                    setResultAndFinish(vipDetailResult.vip);
                                } else {
                                    toast(vipDetailResult.getErrmsg());
                                }

                            }

                            @Override
                            public void failure(Call call, String err) {
                                dismissLoadingDialog();
                                // The loading dialog is dismissed on both outcomes before any
                                // message, so a failed request never leaves it showing.
                                toast("网络不给力");
                            }
                        });

                    }
                });

            } else {
                // An empty card number only shows a cannot-read message; the screen stays open for
                // another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("读不到卡号");
                    }
                });

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the reader is enabled again on the first start and on every
        // later return to the foreground; onDestroy disables it.
        if (t1miniNFC != null) {
            t1miniNFC.enable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (t1miniNFC != null) {
            t1miniNFC.disable();
        }
    }
}
