/*
 * Shows two switches for automatic acceptance of inside and outside orders, kept in step with
 * ConfigManager's singleton. Each switch starts from the stored value, and every toggle writes
 * back at once, so nothing is saved on exit. The close icon finishes the activity.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.suke.widget.SwitchButton;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.utils.ConfigManager;

public class SettingActivity extends BaseActivity {

    SwitchButton sbAutoAcceptInside;
    SwitchButton sbAutoAcceptOutside;
    ImageView ivSettingClose;

    /**
     * 初始化界面数据
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 设置界面初始值，设置监听事件
     */
    private void initView() {
        // The stored values are applied before the listeners are attached, so setting the initial
        // state writes nothing back to ConfigManager.
        sbAutoAcceptInside.setChecked(ConfigManager.getInstance().insideOrderAutoAccept());
        sbAutoAcceptOutside.setChecked(ConfigManager.getInstance().outsideOrderAutoAccept());
        sbAutoAcceptInside.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                ConfigManager.getInstance().setInsideOrderAutoAccept(isChecked);
            }
        });
        sbAutoAcceptOutside.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                ConfigManager.getInstance().setOutsideOrderAutoAccept(isChecked);
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The id iv_etting_close matches the one bound in SettingActivity$$ViewBinder, and
            // other ids do nothing.
            case R.id.iv_etting_close:
                finish();
                break;
        }
    }


}
