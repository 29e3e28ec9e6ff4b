/*
 * Holds a server reply with error fields and three order lists: dine-in orders as OrderDetail,
 * delivery and third-party orders as SuspenseOrderDetail.Order. Each list starts as an empty
 * ArrayList.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;
import java.util.List;

public class AllConfirmResult {


    public String errcode;
    public String errmsg;
    public String server_info;

    public List<OrderDetail> dinner_detail= new ArrayList<>();
    public List<SuspenseOrderDetail.Order> delivery_detail = new ArrayList<>();
    public List<SuspenseOrderDetail.Order> third_detail = new ArrayList<>();

}
