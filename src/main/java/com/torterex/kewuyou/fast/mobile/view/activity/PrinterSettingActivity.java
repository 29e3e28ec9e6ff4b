/*
 * Shows and edits one printer's settings and stores them through PrinterDao. onCreate binds the
 * views; initData then picks the printer from the "printerID_extra" string, which gives either the
 * inner printer, a new default network or Bluetooth printer, or a stored printer looked up by
 * numeric id. initPrinter copies that printer's values into the labels and switches and shows the
 * rows that fit its type and note type. Row clicks open dialogs whose results return through
 * OnComplete and OnFoodRangeComplete, which update both the label and currentPrint and set
 * isModified. savePrinter validates through saveCheck, copies the switch states into currentPrint,
 * and then adds or updates it according to curModif.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.suke.widget.SwitchButton;
import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.utils.DialogUtil;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.view.widget.MyToast;
import com.torterex.kewuyou.fast.mobile.view.widget.PrintRangeDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.PrintSettingDialog;
import com.torterex.kewuyou.fast.mobile.view.widget.RecycleDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the listener for both kinds of dialog, so each
 * PrintSettingDialog and PrintRangeDialog opened here reports back to OnComplete or
 * OnFoodRangeComplete on this same instance.
 */
public class PrinterSettingActivity extends BaseActivity implements PrintSettingDialog.OnCompleteListener, PrintRangeDialog.OnFoodRangeCompleteListener {

    /**
     * curModif chooses the save path in savePrinter. It stays PRINTER_MODIF unless initData gets
     * the "网络" or "蓝牙" id, which creates a new printer and switches to PRINTER_ADD.
     */
    public static final int PRINTER_MODIF = 1;
    public static final int PRINTER_ADD = 2;
    public int curModif = PRINTER_MODIF;
    /**
     * Starts as a blank Printer and stays blank if initData cannot parse the id. Every dialog
     * result and savePrinter write into this one object.
     */
    public Printer currentPrint = new Printer();
    /**
     * These arrays are built during construction, when the row fields are still null because
     * binding only happens later in onCreate. initData rebuilds both arrays after binding, and
     * setVisibility depends on the rebuilt contents.
     */
    View[] backgroundItemViews = new View[]{this.rlPrintFoodSort, this.rlPrintBoth, this.rlPrintThird, this.rlPrintPlayBuzzer};
    View[] foregroundItemViews = new View[]{this.rlPrintSingleline, this.rlPrintOrder, this.rlPrintSettle};
    ImageView ivBack;
    TextView tvPrintSettingTitle;
    TextView tvPrintSave;
    TextView tvPrintName;
    TextView textView;
    TextView tvPrintNotetype;
    RelativeLayout rlPrintNotetype;
    RelativeLayout rlPrintName;
    TextView tvPrintSpe;
    RelativeLayout rlPrintSpe;
    TextView tvPrintBtAddress;
    RelativeLayout rlPrintBtAddress;
    TextView tvPrintIp;
    RelativeLayout rlPrintIp;
    TextView tvPrintPort;
    RelativeLayout rlPrintPort;
    TextView tvPrintType;
    RelativeLayout rlPrintType;
    TextView tvPrintUsbDevicename;
    RelativeLayout rlPrintUsbDevicename;
    TextView tvPrintFoodSort;
    RelativeLayout rlPrintFoodSort;
    TextView tvPrintCount;
    RelativeLayout rlPrintCount;
    TextView tvPrintFontSize;
    RelativeLayout rlPrintFontSize;
    SwitchButton sbPrintAuto;
    SwitchButton sbPrintSettle;
    RelativeLayout rlPrintSettle;
    SwitchButton sbPrintOrder;
    RelativeLayout rlPrintOrder;
    SwitchButton sbPrintRetreat;
    RelativeLayout rlPrintRetreat;
    SwitchButton sbPrintSingleline;
    RelativeLayout rlPrintSingleline;
    SwitchButton sbPrintBoth;
    RelativeLayout rlPrintBoth;
    SwitchButton sbPrintPlayBuzzer;
    RelativeLayout rlPrintPlayBuzzer;
    SwitchButton sbPrintThird;
    RelativeLayout rlPrintThird;
    /**
     * Set to true by every dialog result and by the address and type pickers. It is cleared by
     * initPrinter and savePrinter, and the back button reads it to decide whether to ask before
     * finishing.
     */
    private boolean isModified;
    /**
     * Holds the last food range returned by the range dialog, copied into currentPrint.ids at the
     * same time.
     */
    private String ids = "";
    PrinterDao printerDao = new PrinterDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is first drawn without
        // the status bar.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_printer_setting);
        // Binding must come before initData, which immediately reads the row fields and sets label
        // text.
        ButterKnife.bind(PrinterSettingActivity.this);

        initData();
        initView();

    }

    private void initData() {
        backgroundItemViews = new View[]{rlPrintFoodSort, rlPrintBoth, rlPrintThird, rlPrintPlayBuzzer};
        foregroundItemViews = new View[]{rlPrintSingleline, rlPrintOrder, rlPrintSettle};
        String id_str = getIntent().getExtras().getString("printerID_extra");
        printerDao.queryAll();
        // "内置" loads the stored inner printer, "网络" and "蓝牙" build a fresh default, and any other
        // value is parsed as a numeric printer id.
        if (id_str.equals("内置")) {
            currentPrint = printerDao.getInnerPrinter();
        } else if (id_str.equals("网络") || id_str.equals("蓝牙")) {
            currentPrint = Printer.getDefaultPrint(id_str);
            // Only the "网络" and "蓝牙" ids switch to PRINTER_ADD. That mode later makes savePrinter
            // call add instead of update, and it is the only mode in which rl_print_type accepts a
            // click.
            curModif = PRINTER_ADD;
        } else {
            // If id_str is not a number, for example "abc", parseInt throws and the exception is
            // caught. currentPrint then keeps the blank Printer it was given at construction.
            try {
                currentPrint = printerDao.getPrinterById(Integer.parseInt(id_str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (curModif == PRINTER_ADD) {
            tvPrintSettingTitle.setText("添加打印机");
        } else {
            // When editing, the title shows the printer's name instead of the add-printer text.
            tvPrintSettingTitle.setText(currentPrint.name);
        }
        initPrinter(currentPrint);
    }

    /**
     * Mirrors a printer into the views: first the labels and switches, then row visibility and
     * clickability chosen by print.type. It is called at start-up and again whenever the type is
     * picked.
     */
    private void initPrinter(Printer print) {

        System.out.println("Printer >>>>>>>>> " + print);
        tvPrintName.setText(print.name);
        tvPrintCount.setText(print.countStr);
        tvPrintFontSize.setText(print.sizeStr);
        tvPrintNotetype.setText(print.notetype);
        tvPrintSpe.setText(print.spe);
        tvPrintType.setText(print.type);
        tvPrintPort.setText(print.port);

        sbPrintAuto.setChecked(print.auto);
        sbPrintRetreat.setChecked(print.isPrintRetreat);
        sbPrintBoth.setChecked(print.isPrintBothDish);
        sbPrintSingleline.setChecked(print.isFoodSingleLinePrint);
        sbPrintOrder.setChecked(print.isPrintOrder);
        sbPrintSettle.setChecked(print.settle);
        sbPrintThird.setChecked(print.isPrintThird);
        sbPrintPlayBuzzer.setChecked(print.isPlayBuzzer);

        //初始化界面以及其他视图
        switch (print.type) {
            // There is no break here: a Bluetooth printer fills in its address and then falls into
            // the "内置" branch. Both types therefore get an unclickable note-type row and the rows
            // from showBtPrintItem.
            case "蓝牙":
                tvPrintBtAddress.setText(print.address);
            case "内置":
                rlPrintNotetype.setClickable(false);
                System.out.println(print.isPrintOrder);
                showBtPrintItem();
                break;
            case "网络":
                rlPrintNotetype.setClickable(true);
                tvPrintIp.setText(currentPrint.ip);
                tvPrintPort.setText(currentPrint.port);
                // showForegroundItem runs first, so the foreground rows are the default. When the
                // note type is "后厨", showBackgroundItem then swaps them for the background rows.
                showForegroundItem();
                showNetPrinterItem();
                if (print.notetype.equals("后厨")) {
                    showBackgroundItem();
                }
                break;
            case "USB":
                rlPrintNotetype.setClickable(false);
                tvPrintUsbDevicename.setText(print.deviceName);
                showBtPrintItem();
                // showBtPrintItem leaves rlPrintName unclickable for any type other than
                // Bluetooth, so it is made clickable again here. The USB row that showBtPrintItem
                // hid is then shown again.
                rlPrintName.setClickable(true);
                rlPrintUsbDevicename.setVisibility(View.VISIBLE);
                break;
            // An unknown type changes no row visibility or clickability, leaving whatever the
            // previous call set.
            default:
                break;
        }
        // This runs after the switch, so the single-line row ends up hidden for every type, even
        // where showForegroundItem made it visible.
        rlPrintSingleline.setVisibility(View.GONE);
        // initPrinter only copies the model into the views, so it clears the flag. Callers that
        // change the model set the flag again afterwards.
        isModified = false;
    }


    private void initView() {

    }

    /**
     * Dispatches on the clicked view's id. Most branches open a dialog seeded with the current
     * label text, and the dialog later reports its result back to this activity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // With unsaved changes, the user is asked first, and finish runs only from the
                // dialog's completion callback.
                if (isModified) {
                    new RecycleDialog(PrinterSettingActivity.this, RecycleDialog.ALERT,
                            new RecycleDialog.OnCompleteListener() {
                                @Override
                                public void OnComplete(String msg, int value) {
                                    finish();
                                }
                            }, "修改未保存，确认取消？");
                } else {
                    finish();
                }
                break;
            case R.id.tv_print_save:
                savePrinter();
                break;
            case R.id.rl_print_notetype:
                new PrintSettingDialog(PrinterSettingActivity.this, PrintSettingDialog.SETTING_PRINT_NOTETYPE,
                        PrinterSettingActivity.this, tvPrintNotetype.getText()
                        .toString());
                break;
            case R.id.rl_print_name:
                new PrintSettingDialog(PrinterSettingActivity.this, PrintSettingDialog.SETTING_PRINT_NAME,
                        PrinterSettingActivity.this, tvPrintName.getText()
                        .toString());
                break;
            case R.id.rl_print_spe:
                new PrintSettingDialog(PrinterSettingActivity.this, PrintSettingDialog.SETTING_PRINT_SPE,
                        PrinterSettingActivity.this, tvPrintSpe.getText()
                        .toString());
                break;
            case R.id.rl_print_ip:
                new PrintSettingDialog(PrinterSettingActivity.this, PrintSettingDialog.SETTING_PRINT_IP, PrinterSettingActivity.this,
                        tvPrintIp.getText()
                                .toString());
                break;
            case R.id.rl_print_port:
                break;
            case R.id.rl_print_food_sort:
                // The food range dialog starts from currentPrint.ids, and its result returns to
                // OnFoodRangeComplete tagged SETTING_PRINT_FOODRANGE.
                new PrintRangeDialog(PrinterSettingActivity.this, PrinterSettingActivity.this, currentPrint.ids, PrintRangeDialog.SETTING_PRINT_FOODRANGE);
                break;
            case R.id.rl_print_count:
                new PrintSettingDialog(PrinterSettingActivity.this, PrintSettingDialog.SETTING_PRINT_COUNT,
                        PrinterSettingActivity.this, tvPrintCount.getText()
                        .toString());
                break;
            case R.id.rl_print_font_size:
                new PrintSettingDialog(PrinterSettingActivity.this, PrintSettingDialog.SETTING_PRINT_FONTSIZE,
                        PrinterSettingActivity.this, tvPrintFontSize.getText()
                        .toString());
                break;
            case R.id.rl_print_play_buzzer:
                // The buzzer row does nothing on click; the buzzer value is read from
                // sbPrintPlayBuzzer when saving.
                break;
            case R.id.rl_print_bt_address:
                ArrayList<String> addresses = new ArrayList<>();
                // Only the addresses of bonded devices are offered. Picking one writes the address
                // straight into currentPrint and its label.
                for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                    addresses.add(device.getAddress());
                }
                DialogUtil.showOperateDialog(this, addresses.toArray(new String[0]), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        currentPrint.address = text.toString();
                        tvPrintBtAddress.setText(currentPrint.address);
                        isModified = true;
                    }
                });
                break;
            case R.id.rl_print_type:
                // For an existing printer the type is fixed, so the click is ignored.
                if (curModif != PRINTER_ADD) {
                    break;
                }
                DialogUtil.showOperateDialog(this, new String[]{"网络", "蓝牙", "USB"}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        currentPrint.type = text.toString();
                        // initPrinter redraws the rows for the new type and clears isModified,
                        // which is why the flag is set again right after it.
                        initPrinter(currentPrint);
                        isModified = true;
                    }
                });
                break;
            case R.id.rl_print_usb_devicename:
                // USBConnectService finds the device by its product id.
                ArrayList<String> deviceNames = new ArrayList<>();
                for (UsbDevice device : ((UsbManager) getSystemService(USB_SERVICE)).getDeviceList().values()) {
                    // Each product id is turned into its decimal text by string concatenation, and
                    // the choice returns to OnFoodRangeComplete tagged
                    // SETTING_PRINT_USB_DEVICENAME.
                    deviceNames.add("" + device.getProductId());
                }
                new PrintRangeDialog(this, this, deviceNames, currentPrint.deviceName, PrintRangeDialog.SETTING_PRINT_USB_DEVICENAME);
                break;
            default:
        }
    }

    @Override
    public void OnComplete(String msg, int dialog_type) {
        isModified = true;
        switch (dialog_type) {
            case PrintSettingDialog.SETTING_PRINT_NOTETYPE:
                tvPrintNotetype.setText(msg);
                currentPrint.notetype = msg;
                // Choosing "前台" shows the foreground rows and lowers a "大号" font to "中号", updating
                // the label to match. Any other note type shows the background rows instead.
                if (msg.equals("前台")) {
                    showForegroundItem();
                    if (currentPrint.sizeStr.equals("大号")) {
                        currentPrint.setSize("中号");
                        tvPrintFontSize.setText(currentPrint.sizeStr);
                    }
                } else {
                    showBackgroundItem();
                }
                break;
            case PrintSettingDialog.SETTING_PRINT_NAME:
                tvPrintName.setText(msg);
                currentPrint.name = msg;
                break;
            case PrintSettingDialog.SETTING_PRINT_SPE:
                tvPrintSpe.setText(msg);
                currentPrint.spe = msg;
                break;
            case PrintSettingDialog.SETTING_PRINT_IP:
                tvPrintIp.setText(msg);
                currentPrint.ip = msg;
                break;
            case PrintSettingDialog.SETTING_PRINT_PORT:
                tvPrintPort.setText(msg);
                currentPrint.port = msg;
                break;
            case PrintSettingDialog.SETTING_PRINT_COUNT:
                tvPrintCount.setText(msg);
                currentPrint.setCount(msg);
                break;
            case PrintSettingDialog.SETTING_PRINT_FONTSIZE:
                tvPrintFontSize.setText(msg);
                currentPrint.setSize(msg);
                break;
            default:
                break;
        }
    }

    /**
     * The background and foreground sets are each other's opposite: showing one hides the other.
     * Both methods also hide the Bluetooth address row.
     */
    private void showBackgroundItem() {
        setVisibility(View.GONE, foregroundItemViews);
        setVisibility(View.VISIBLE, backgroundItemViews);

        rlPrintBtAddress.setVisibility(View.GONE);
    }

    private void showForegroundItem() {
        setVisibility(View.GONE, backgroundItemViews);
        setVisibility(View.VISIBLE, foregroundItemViews);

        rlPrintBtAddress.setVisibility(View.GONE);
    }

    /**
     * Applies one visibility to each view given. Passing one of the arrays before initData has
     * rebuilt it would reach null elements.
     */
    public void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void OnFoodRangeComplete(int type, String range) {
        if (type == PrintRangeDialog.SETTING_PRINT_FOODRANGE) {
            // An empty or null range means all foods, so "" sets all to true, while a non-empty
            // range such as a list of ids sets all to false.
            if (!TextUtils.isEmpty(range) && !range.equals("")) {
                currentPrint.all = false;
            } else {
                currentPrint.all = true;
            }
            ids = range;
            currentPrint.ids = ids;
        } else if (type == PrintRangeDialog.SETTING_PRINT_USB_DEVICENAME) {
            // An empty USB choice is ignored, keeping the previous device name, although
            // isModified is still set below.
            if (!TextUtils.isEmpty(range)) {
                currentPrint.deviceName = range;
                tvPrintUsbDevicename.setText(range);
            }
        }
        isModified = true;
    }

    /**
     * Network printers show the IP and port rows and hide the Bluetooth and USB rows.
     */
    private void showNetPrinterItem() {
        rlPrintName.setClickable(true);
        rlPrintBtAddress.setVisibility(View.GONE);
        rlPrintIp.setVisibility(View.VISIBLE);
        rlPrintPort.setVisibility(View.VISIBLE);
        rlPrintUsbDevicename.setVisibility(View.GONE);
    }

    /**
     * showForegroundItem hides the Bluetooth address row, so it must run before the Bluetooth
     * check, which re-shows that row. In this method, only Bluetooth printers keep a clickable
     * name row.
     */
    private void showBtPrintItem() {
        showForegroundItem();
        rlPrintName.setClickable(true);
        if (currentPrint != null && currentPrint.type.equals("蓝牙")) {
            rlPrintBtAddress.setVisibility(View.VISIBLE);
        } else {
            rlPrintName.setClickable(false);
        }

        rlPrintIp.setVisibility(View.GONE);
        rlPrintPort.setVisibility(View.GONE);
        rlPrintUsbDevicename.setVisibility(View.GONE);
    }

    private void savePrinter() {
        System.out.println(currentPrint);

        // A USB printer cannot be saved while the device-name label is empty; a toast is shown and
        // the save stops.
        if (currentPrint.type.equals("USB") && TextUtils.isEmpty(tvPrintUsbDevicename.getText())) {
            MyToast.show(PrinterSettingActivity.this, "设备名称不能为空", false);
            return;
        }
        if (!saveCheck()) {
            return;
        }
        // The switch states are copied into the model only at save time; toggling a switch does
        // not set isModified.
        currentPrint.auto = sbPrintAuto.isChecked();
        currentPrint.isPrintRetreat = sbPrintRetreat.isChecked();
        currentPrint.isPrintBothDish = sbPrintBoth.isChecked();
        currentPrint.isFoodSingleLinePrint = sbPrintSingleline.isChecked();
        currentPrint.isPrintOrder = sbPrintOrder.isChecked();
        currentPrint.settle = sbPrintSettle.isChecked();

        // This overwrites the value just read from sbPrintSingleline, so the stored flag is always
        // true.
        currentPrint.isFoodSingleLinePrint = true;
        currentPrint.isPrintThird = sbPrintThird.isChecked();
        currentPrint.isPlayBuzzer = sbPrintPlayBuzzer.isChecked();

        // On success the activity finishes. On SQLException only a failure toast is shown and the
        // screen stays open.
        if (curModif == PRINTER_ADD) {
            try {
                printerDao.add(currentPrint, 1);
                MyToast.show(PrinterSettingActivity.this, "添加打印机成功", true);
                finish();
            } catch (SQLException e) {
                MyToast.show(PrinterSettingActivity.this, "添加打印机失败", true);
            }
        } else if (curModif == PRINTER_MODIF) {
            try {
                printerDao.update(currentPrint, 1);
                MyToast.show(PrinterSettingActivity.this, "修改打印机成功", true);
                finish();
            } catch (SQLException e) {
                MyToast.show(PrinterSettingActivity.this, "修改打印机失败", true);
            }
        }

        // Reached after every add or update attempt that gets past validation, including one that
        // failed.
        isModified = false;
    }

    /**
     * Returns false, after showing a toast, on the first conflict with a stored printer or on an
     * invalid port.
     */
    private boolean saveCheck() {
        List<Printer> printerList = new PrinterDao().queryAll();
        for (Printer tmp : printerList) {
            // The id comparison skips the printer's own stored row when editing, so keeping the
            // same name is allowed.
            if (tmp.name.equals(currentPrint.name) && tmp.id != currentPrint.id) {
                MyToast.show(PrinterSettingActivity.this, "请修改名称，以便区分其它打印机", true);
                return false;
            }
            // Two network printers may not share an IP address; stored printers of other types are
            // not checked for IP.
            if (tmp.type.equals("网络")
                    && tmp.ip.equals(currentPrint.ip)
                    && tmp.id != currentPrint.id) {
                MyToast.show(PrinterSettingActivity.this, "不能重复添加相同ip的打印机", true);
                return false;
            }
        }
        try {
            // The port is checked only for network printers: "9100" passes, "10000" is over 9999
            // and fails, and "abc" or "" makes parseInt throw. Every failure ends in the same
            // catch and the same toast.
            if (currentPrint.type.equals("网络") && Integer.parseInt(currentPrint.port) > 9999) {
                throw new Exception("端口号不合法");
            }
            return true;
        } catch (Exception e) {
            MyToast.show(PrinterSettingActivity.this, "端口号不合法", true);
            return false;
        }
    }

}
