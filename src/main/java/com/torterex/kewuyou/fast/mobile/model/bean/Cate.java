package com.torterex.kewuyou.fast.mobile.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 商品分类
 */
@DatabaseTable
public class Cate implements Serializable {

    @DatabaseField
    private String id;

    @DatabaseField
    private String name;

    /**
     * The ProductList whose catelist collection holds this row.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private ProductList productList;

    /**
     * Selection on screen only (highlighted category, ticked print range); not stored.
     */
    public boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
