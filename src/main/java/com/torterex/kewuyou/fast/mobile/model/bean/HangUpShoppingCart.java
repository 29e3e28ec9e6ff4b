package com.torterex.kewuyou.fast.mobile.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 挂起订单商品: a cart line put on hold. It keeps every ShoppingCart column (myid included); all
 * rows of one hold share hang_up_id, and count is the line's quantity.
 */
@DatabaseTable
public class HangUpShoppingCart extends ShoppingCart {

    @DatabaseField
    private String hang_up_id;

    @DatabaseField
    private String count;

    public void setHang_up_id(String hang_up_id) {
        this.hang_up_id = hang_up_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
