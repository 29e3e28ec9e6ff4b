/*
 * Lets the user choose either which food categories are printed or which USB device name is used,
 * and reports the choice through OnFoodRangeCompleteListener. Each constructor stores its inputs,
 * builds the view for its type in initView and shows itself at once. In food-range mode it
 * inflates the category layout, binds fields with ButterKnife, loads every category from CateDao
 * and marks those whose id appears in the comma-separated ids. In USB mode it builds one radio
 * button per device name. OK sends either the adapter's ids or the checked device name, then
 * dismisses.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.bean.Cate;
import com.torterex.kewuyou.fast.mobile.model.db.dao.CateDao;
import com.torterex.kewuyou.fast.mobile.view.adapter.FoodSortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：打印范围选择对话框
 */
public class PrintRangeDialog extends Dialog {

    /**
     * Package-private so the binder can assign them; the binder fills them only in food-range
     * mode, while USB mode looks up dialogRadiogroup itself.
     */
    RadioGroup dialogRadiogroup;
    RadioButton rbFoodAll;
    RadioButton rbFoodSort;
    RecyclerView rvFoodSort;
    private Button btOk;
    private RelativeLayout dialogContent;
    private TextView title;
    private Context context;
    private OnFoodRangeCompleteListener foodRangeCompleteListener;
    /**
     * Selects the layout and the OK behaviour; a value matching neither constant inflates no inner
     * view, and OK then only dismisses.
     */
    private int type;
    private ArrayList<String> deviceNames;
    private List<Cate> cates;
    private FoodSortAdapter adapter;
    /**
     * Comma-separated category ids to preselect; an empty string leaves every category unchecked.
     */
    private String ids = "";
    private String deviceName = "";

    /**
     * These values differ from PrintSettingDialog's constants of the same name, where the USB
     * device name is 0.
     */
    public static final int SETTING_PRINT_USB_DEVICENAME = 1;
    public static final int SETTING_PRINT_FOODRANGE = 0;

    /**
     * For SETTING_PRINT_FOODRANGE; deviceNames stays null here, so the device loop in USB mode
     * would fail.
     */
    public PrintRangeDialog(Context context, OnFoodRangeCompleteListener foodRangeCompleteListener,
                            String ids, int type) {
        super(context);
        this.context = context;
        this.foodRangeCompleteListener = foodRangeCompleteListener;
        this.ids = ids;
        this.type = type;
        initView();
        show();
    }

    /**
     * For SETTING_PRINT_USB_DEVICENAME; ids keeps its empty default.
     */
    public PrintRangeDialog(Context context, OnFoodRangeCompleteListener foodRangeCompleteListener,
                            ArrayList<String> deviceNames, String deviceName, int type) {
        super(context);
        this.deviceName = deviceName;
        this.context = context;
        this.foodRangeCompleteListener = foodRangeCompleteListener;
        this.deviceNames = deviceNames;
        this.type = type;
        initView();
        show();
    }

    private void initView() {
        // The shared shell provides the title, OK, cancel and the dialog_content area that each
        // mode fills.
        setContentView(R.layout.dialog_print_setting);
        dialogContent = (RelativeLayout) findViewById(R.id.dialog_content);
        title = (TextView) findViewById(R.id.dialog_title);
        btOk = (Button) findViewById(R.id.dialog_btn_ok);
        View btnCancel = findViewById(R.id.dialog_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        switch (type) {
            case SETTING_PRINT_FOODRANGE:
                View.inflate(getContext(), R.layout.dialog_inner_food_sort, dialogContent);
                // Binding must follow the inflate so all four required views exist in the dialog.
                ButterKnife.bind(this);
                title.setText("商品打印范围");
                cates = new CateDao().queryAll();
                try {
                    // Example: ids "3,7" gives arr ["3","7"], so categories with id "3" or "7" get
                    // checked = true and the sort option and list become active.
                    String[] arr =ids.split(",");
                    if (!ids.equals("")) {
                        rbFoodSort.setChecked(true);
                        boolean firstChecked = true;
                        for (Cate cate : cates) {
                            for (String id : arr) {
                                if (cate.getId().equals(id)) {
                                    cate.checked = true;
                                    // Only the first match makes the list visible; later matches
                                    // just set their checked flag.
                                    if (firstChecked) {
                                        rbFoodSort.setChecked(true);
                                        rvFoodSort.setVisibility(View.VISIBLE);
                                        firstChecked = false;
                                    }
                                }
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    // ids or cates missing: leave everything unchecked
                }
                // The adapter receives the same Cate objects, so the checked flags set above show
                // in the list.
                adapter = new FoodSortAdapter(getContext(), cates);
                rvFoodSort.setAdapter(adapter);
                rvFoodSort.setLayoutManager(new LinearLayoutManager(getContext()));
                break;
            case SETTING_PRINT_USB_DEVICENAME:
                View.inflate(getContext(), R.layout.dialog_inner_setting_usb_devicename, dialogContent);
                // Looked up directly because ButterKnife is not bound in this mode.
                dialogRadiogroup = (RadioGroup) findViewById(R.id.dialog_radiogroup);
                // Clears whatever the layout placed in the group so only the generated options
                // remain.
                dialogRadiogroup.removeAllViews();
                dialogRadiogroup.clearCheck();
                for (String deviceName : deviceNames) {
                    View view = View.inflate(context, R.layout.list_item_radio, null);
                    RadioButton rbUsbDeviceName = (RadioButton) view.findViewById(R.id.rb_usb_device_name);
                    // The id is the name's list position plus a fixed offset, so the second name
                    // gets 1 + 52843860; the OK handler finds the checked button by this id.
                    // indexOf gives the first equal name, so repeated names share an id.
                    rbUsbDeviceName.setId(deviceNames.indexOf(deviceName) + 52843860);
                    rbUsbDeviceName.setText(deviceName);
                    dialogRadiogroup.addView(rbUsbDeviceName);
                    // Preselects the button whose text equals the stored device name, which is
                    // distinct from the loop variable of the same name.
                    if (deviceName.equals(this.deviceName)) {
                        rbUsbDeviceName.setChecked(true);
                    }
                    //分隔线
                    View.inflate(context, R.layout.line_horizontal, dialogRadiogroup);
                }
                title.setText("USB设备名称");
                break;
        }


        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case SETTING_PRINT_FOODRANGE:
                        if (foodRangeCompleteListener != null) {
                            // The result string is whatever adapter.getIds() returns for the
                            // current selection.
                            foodRangeCompleteListener.OnFoodRangeComplete(type, adapter.getIds());
                        }
                        break;
                    case SETTING_PRINT_USB_DEVICENAME:
                        if (foodRangeCompleteListener != null) {
                            // With nothing checked the id is -1, findViewById returns null, and no
                            // result is reported.
                            RadioButton radioButton = (RadioButton) PrintRangeDialog.this.findViewById(dialogRadiogroup.getCheckedRadioButtonId());
                            if (radioButton != null) {
                                foodRangeCompleteListener.OnFoodRangeComplete(type, radioButton.getText().toString());
                            }
                        }
                        break;
                }
                // Dismisses on every path, even when no listener is set or no result was sent.
                dismiss();
            }
        });
    }

    /**
     * Reached only through the binder's listeners, so it runs only in food-range mode, where
     * adapter is set.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_radiogroup:
                break;
            case R.id.rb_food_all:
                rvFoodSort.setVisibility(View.GONE);
                // Choosing all categories hides the list and clears the adapter's selection, so OK
                // then reports the cleared ids.
                adapter.clearIds();
                adapter.notifyDataSetChanged();
                break;
            case R.id.rb_food_sort:
                // With no categories to pick from, the toast explains why and the check returns to
                // the all option.
                if (adapter.getData().size() == 0) {
                    MyToast.show(context, "还未添加商品分类", false);
                    rbFoodAll.setChecked(true);
                    break;
                }
                rvFoodSort.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * type echoes the dialog's type so one listener can tell the two results apart.
     */
    public interface OnFoodRangeCompleteListener {
        void OnFoodRangeComplete(int type, String result);
    }
}
