package com.torterex.kewuyou.fast.mobile.module.event;

/**
 * New quantity and total of cart row myid; a quantity of 0 or less removes the row.
 */
public class MinusEvent {
    private int myid;
    private float num;
    private String total_price;

    public int getMyid() {
        return myid;
    }

    public void setMyid(int myid) {
        this.myid = myid;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
