package com.torterex.kewuyou.fast.mobile.model.bean;

public class OrderScrapResult extends BaseBean{
}
