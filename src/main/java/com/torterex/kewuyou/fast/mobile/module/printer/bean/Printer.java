package com.torterex.kewuyou.fast.mobile.module.printer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 打印机配置。Column names are the field names, as the raw SQL of PrinterDao and
 * BaseSqliteHelper expects (orderNum, notetype, isPlayBuzzer, ...).
 */
@DatabaseTable(tableName = "printer")
public class Printer implements Serializable {

    /**
     * 内置打印机在系统中显示为这个已配对的蓝牙设备
     */
    private static final String INNER_PRINTER_ADDRESS = "00:11:22:33:44:55";

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String name;
    /**
     * 网络 / 蓝牙 / 内置 / USB
     */
    @DatabaseField
    public String type;
    /**
     * 纸宽：58mm / 80mm
     */
    @DatabaseField
    public String spe;
    /**
     * 单据类型：前台 / 后厨
     */
    @DatabaseField
    public String notetype;
    @DatabaseField
    public String ip = "";
    @DatabaseField
    public String port = "9100";
    /**
     * 蓝牙地址
     */
    @DatabaseField
    public String address = "";
    /**
     * USB设备名称（产品id）
     */
    @DatabaseField
    public String deviceName = "";
    /**
     * 打印的分类id，逗号分隔
     */
    @DatabaseField
    public String ids = "";
    @DatabaseField
    public String sizeStr;
    @DatabaseField
    public String countStr;
    /**
     * 字号，PrinterWriter.setFontSize 的参数：0 小号，8 中号，1 大号
     */
    @DatabaseField
    public int size;
    @DatabaseField
    public int count = 1;
    /**
     * 当天的打印序号
     */
    @DatabaseField
    public int orderNum = 1;
    @DatabaseField
    public boolean isChecked;
    /**
     * 打印全部分类
     */
    @DatabaseField
    public boolean all = true;
    @DatabaseField
    public boolean auto = true;
    @DatabaseField
    public boolean settle = true;
    @DatabaseField
    public boolean isFoodSingleLinePrint = true;
    @DatabaseField
    public boolean isPlayBuzzer;
    @DatabaseField
    public boolean isPrintBothDish;
    @DatabaseField
    public boolean isPrintOrder = true;
    @DatabaseField
    public boolean isPrintRetreat;
    @DatabaseField
    public boolean isPrintThird;

    public Printer() {
    }

    /**
     * 新打印机的默认配置
     */
    public static Printer getDefaultPrint(String type) {
        Printer printer = new Printer();
        printer.type = type;
        printer.name = type + "打印机";
        printer.spe = "80mm";
        printer.notetype = "前台";
        printer.setCount("1份");
        printer.setSize("小号");
        return printer;
    }

    /**
     * 内置打印机
     */
    public static Printer getInnerPrinter() {
        Printer printer = getDefaultPrint("内置");
        printer.spe = "58mm";
        printer.address = INNER_PRINTER_ADDRESS;
        return printer;
    }

    /**
     * @param countStr 例如 "2份"
     */
    public void setCount(String countStr) {
        this.countStr = countStr;
        String digits = countStr.replaceAll("[^0-9]", "");
        count = digits.length() > 0 ? Integer.parseInt(digits) : 1;
    }

    /**
     * @param sizeStr 小号 / 中号 / 大号
     */
    public void setSize(String sizeStr) {
        this.sizeStr = sizeStr;
        if ("大号".equals(sizeStr)) {
            size = 1;
        } else if ("中号".equals(sizeStr)) {
            size = 8;
        } else {
            size = 0;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
