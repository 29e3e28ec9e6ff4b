/*
 * Carries the response returned when a suspended order is fetched: error code and message, an
 * alert text, the order itself, a product list and a list of cancel reasons. The lists start
 * empty, so a newly built object gives empty lists instead of null. The nested Order holds the
 * prices, customer details and create time, plus its own product lines and print rows.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂起单的详情数据 拉取挂起单
 */
public class SuspenseOrderDetail{
    public String errcode;
    public String errmsg ;
    public Order order;
    public ArrayList<Product> prolist = new ArrayList<>();
    public ArrayList<RefusalReason> cancel_data = new ArrayList<>();
    public String alert;

    public static class Order{
        public String id;
        public String price;
        public String no;
        public String discount_price;
        public String remark;
        public List<ProductList> product_list = new ArrayList<>();
        /**
         * Each inner list holds one row of print text.
         */
        public List<ArrayList<String>> print_data= new ArrayList<>();
        public String package_price;
        public String delivery_price;
        public String original_price;//原价便于计算优惠
        public String day_serial_num;//流水单号
        public String status;//状态

        public String name;//收货人
        public String tel;//手机号
        public String address;//地址
        public String create_time;//挂单时间

        public static class ProductList{
            /**
             * When a product has no styles, this carries its default child product id, so it is
             * never treated as empty for a single-style product.
             */
            public String product_style_id;//规格id 如果是没有规格的 规格就是默认的子商品id
            public String num;//数量
            public String product_price;//单价
            public String product_id;//商品id
            public String product_name;//商品名称
            public String price;//商品总价（单价乘以数量）
            public String unit_name;//包装单位
            public String package_price;
        }
    }
}
