package com.torterex.kewuyou.fast.mobile.module.printer.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印记录
 */
@DatabaseTable
public class PrintHistoryBean {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int printerID;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public Printer printer;
    @DatabaseField
    public String title;
    /**
     * 单据类型，见 PrintManager.TYPE_DINNER / TYPE_SUSPENSE
     */
    @DatabaseField
    public int type;
    @DatabaseField
    public String noteType;
    /**
     * 成功 / 失败
     */
    @DatabaseField
    public String savestatus;
    /**
     * 打印的数据
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    public byte[] data;
    @DatabaseField
    public int orderNum;
    /**
     * 打印时间，格式同 PrintHistoryDBHelper：MM-dd HH:mm
     */
    @DatabaseField
    public String printTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    /**
     * 补打的小票
     */
    public boolean isReprint;
}
