/*
 * Signs a user in to a shop with a shop ID, phone number and password. onCreate fills the form
 * from saved preferences, where "-1" marks a missing value, and clears the shopping cart and
 * DaoManager data. A login click checks the form, saves or clears the password according to the
 * remember box, and starts the request with this activity as listener. On success the session,
 * shop settings and login details are stored and MainActivity opens with the shop name.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.refactor.library.SmoothCheckBox;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.utils.SPUtils;
import com.torterex.kewuyou.fast.mobile.app.utils.ShopConfUtils;
import com.torterex.kewuyou.fast.mobile.model.bean.LoginResult;
import com.torterex.kewuyou.fast.mobile.model.db.dao.DaoManager;
import com.torterex.kewuyou.fast.mobile.model.db.dao.ShoppingCartDao;
import com.torterex.kewuyou.fast.mobile.model.impl.LoadDataImpl;
import com.torterex.kewuyou.fast.mobile.model.interfaces.LoadDataListener;
import com.torterex.kewuyou.fast.mobile.view.widget.LoadingDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;

public class LoginActivity extends BaseActivity implements LoadDataListener<LoginResult> {
    MaterialEditText etShopId;
    MaterialEditText etTel;
    MaterialEditText etPassword;
    SmoothCheckBox cbRemember;
    Button btLogin;
    LinearLayout llRemember;

    private LoadDataImpl mLoadDataImpl;
    private String shopid;
    private String name;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        statusBarLightMode();
        mLoadDataImpl = new LoadDataImpl<>();
        // "-1" is the default for an absent key, so each field is filled only when a value was
        // stored earlier.
        shopid = (String) SPUtils.get("my_shop_id", "-1");
        name = (String) SPUtils.get("phone_number", "-1");
        password = (String) SPUtils.get("password", "-1");
        if (!shopid.equals("-1")) {
            etShopId.setText(shopid);
        }
        if (!name.equals("-1")) {
            etTel.setText(name);
            // With a stored phone number, focus moves straight to the password field.
            etPassword.requestFocus();
        }
        if (!password.equals("-1")) {
            cbRemember.setChecked(true);
            etPassword.setText(password);
            // Places the cursor after the last character of the restored password.
            etPassword.setSelection(password.length());
        }
        (new ShoppingCartDao()).deleteAll();
        DaoManager.get().setEmpty();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_remember:
                cbRemember.toggle();
                break;
            case R.id.bt_login:
                shopid = etShopId.getText().toString();
                name = etTel.getText().toString();
                password = etPassword.getText().toString();
                // All three fields must be non-empty; any empty one stops the request and shows a
                // toast.
                if(TextUtils.isEmpty(shopid)||TextUtils.isEmpty(name)||TextUtils.isEmpty(password)) {
                    MyToast.show(this,"用户名和密码不能为空",false);
                    return;
                }
                if (cbRemember.isChecked()) {
                    SPUtils.put("password", password);
                } else {
                    SPUtils.put("password", null);
                }
                // The button stays disabled until onLoadSuccess or onLoadFailure enables it again,
                // which blocks a second request while one is pending.
                btLogin.setEnabled(false);
                mLoadDataImpl.login(shopid, name, password, this,LoginResult.class);
                break;
        }
    }

    @Override
    public void onLoading() {
        LoadingDialog.showDialog(LoginActivity.this);
    }

    @Override
    public void onLoadSuccess(LoginResult result) {
        btLogin.setEnabled(true);
        LoadingDialog.dismissDialog();
        if (result != null) {
            // An errcode of "0" takes the success path; any other code shows errmsg and stays
            // here, and a null result only re-enables the button.
            if (result.errcode.equals("0")) {
                ShopConfUtils.get().saveShopInfo(result.shop_conf);
                if (result.shop != null) {
                    SPUtils.put("my_shop_name", result.shop.getName());
                }
                SPUtils.put("CF_CHECK_VIP_SMSCODE",result.shop_conf.check_vip_smscode);
                SPUtils.put("sessionid", "-1");
                SPUtils.put("sessionid", result.sessionid);
                // The shop ID and phone number are saved only after a successful login, using the
                // values read at click time.
                SPUtils.put("my_shop_id", shopid);
                SPUtils.put("phone_number", name);
                SPUtils.put("pay_method_list", result.shop_conf.getPay_method_list());
                String shopEnabled = result.shop_conf.boting_shop_enable;
                String wanyouShopEnabled = result.shop_conf.wanyou_shop_enable;

                // Each flag is stored as a boolean that is true only for exactly "Y"; null, empty
                // or any other value stores false.
                SPUtils.put("SP_CF_BOTING_SHOP", !TextUtils.isEmpty(shopEnabled) && shopEnabled.equals("Y"));
                SPUtils.put("SP_CF_WANYOU_SHOP", !TextUtils.isEmpty(wanyouShopEnabled) && wanyouShopEnabled.equals("Y"));
                // shop is optional: without it no phone number is saved and a null shop name is
                // passed to MainActivity.
                String shop_tel = result.shop != null ? result.shop.getTel() : null;
                if (!TextUtils.isEmpty(shop_tel)) {
                    SPUtils.put("SP_TEL_WAIMAI", shop_tel);
                }
                String shopName = result.shop != null ? result.shop.getName() : null;
                Intent intent = new Intent();
                intent.putExtra("shop_name", shopName);
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so going back from MainActivity does not
                // return here.
                finish();
            } else {
                MyToast.show(LoginActivity.this, result.errmsg, false);
            }
        }
    }

    @Override
    public void onLoadFailure(String error) {
        // Re-enables the button and closes the loading dialog that onLoading opened.
        btLogin.setEnabled(true);
        LoadingDialog.dismissDialog();
        MyToast.show(LoginActivity.this, error,true);
    }
}
