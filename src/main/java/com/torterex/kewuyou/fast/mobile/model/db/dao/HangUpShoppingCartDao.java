/*
 * Stores held cart orders in the HangUpShoppingCart table and moves them between the live cart and
 * that table. hangup copies every ShoppingCart row into new rows that share one hang_up_id, clears
 * the cart, and posts events. getHangupProduct rebuilds cart lines from the rows of one hang_up_id
 * and then deletes those rows. The remaining methods are single-table queries, updates and deletes
 * keyed on shoping_cart_id, myid, proid, hang_up_id or a full cart-line identity. Each method
 * catches SQLException, prints it and carries on, so callers never see the failure.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.Flavor;
import com.torterex.kewuyou.fast.mobile.model.bean.HangUpShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.module.event.EditOrderEvent;
import com.torterex.kewuyou.fast.mobile.module.event.HangupEvent;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every query, update and delete below goes through the inherited dao field, whose builders are
 * declared here with Integer ids.
 */
public class HangUpShoppingCartDao extends BaseDao{

    private static final String TAG = HangUpShoppingCartDao.class.getName();

    @Override
    Class getTableClass() {
        return HangUpShoppingCart.class;
    }

    /**
     * Deletes every held row whose shoping_cart_id equals the argument. A failed delete is only
     * printed, so a caller cannot tell it apart from one that matched nothing.
     */
    public void deleteByHangUpShoppingCartId(String shoping_cart_id) {
        DeleteBuilder<HangUpShoppingCart, Integer> deleteBuilder = null;
        try {
            deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("shoping_cart_id", shoping_cart_id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delete, but keyed on the myid column.
     */
    public void deleteByMyid(String myid) {
        DeleteBuilder<HangUpShoppingCart, Integer> deleteBuilder = null;
        try {
            deleteBuilder = dao.deleteBuilder();

            deleteBuilder.where().eq("myid", myid);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all rows of one held order. getHangupProduct calls this after it has copied those
     * rows back into the cart.
     */
    public void deleteByHang_up_id(String hangup_id) {
        DeleteBuilder<HangUpShoppingCart, Integer> deleteBuilder = null;
        try {
            deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("hang_up_id", hangup_id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats each key of params as a column name and sets that column to its value on all rows
     * with this shoping_cart_id. The where clause and every column value are collected first and
     * then sent as a single UPDATE.
     */
    public void updateByHangUpShoppingCartId(String shoping_cart_id, HashMap<String, String> params) {
        UpdateBuilder<HangUpShoppingCart, Integer> updateBuilder = null;

        try {
            updateBuilder = dao.updateBuilder();

            updateBuilder.where().eq("shoping_cart_id", shoping_cart_id);

            Set entrySet = params.entrySet();
            Iterator iterator= entrySet.iterator();
            while (iterator.hasNext()){
                Map.Entry entry= (Map.Entry) iterator.next();
                updateBuilder.updateColumnValue((String) entry.getKey(),(String)entry.getValue());
            }

            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like updateByHangUpShoppingCartId, but it matches on myid and normalises empty entries
     * before setting them.
     */
    public void updateByShoppingMyId(String myid, HashMap<String, String> params) {
        UpdateBuilder<HangUpShoppingCart, Integer> updateBuilder;
        try {
            updateBuilder = dao.updateBuilder();

            updateBuilder.where().eq("myid", myid);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String columnName = entry.getKey();
                String columnValue = entry.getValue();
                if (TextUtils.isEmpty(columnName)) columnName = "";
                // Mapping a null or empty value to "" means a null in params writes an empty
                // string to the column, not SQL NULL.
                if (TextUtils.isEmpty(columnValue)) columnValue = "";
                updateBuilder.updateColumnValue(columnName, columnValue);
            }

            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed on proid, so it changes every held line of that product across all held orders, not
     * just one.
     */
    public void updateByShoppingMyProid(String proid, HashMap<String, String> params) {
        UpdateBuilder<HangUpShoppingCart, Integer> updateBuilder;
        try {
            updateBuilder = dao.updateBuilder();

            updateBuilder.where().eq("proid", proid);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String columnName = entry.getKey();
                String columnValue = entry.getValue();
                if (TextUtils.isEmpty(columnName)) columnName = "";
                if (TextUtils.isEmpty(columnValue)) columnValue = "";
                updateBuilder.updateColumnValue(columnName, columnValue);
            }

            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the rows matching one cart line exactly are updated. The match needs the same
     * shoping_cart_id, remark, child_id, discount flag, discount percent and selected flavor. Two
     * lines of one product that differ only in remark or flavor are therefore changed separately.
     */
    public void updateByChildId(String shoping_cart_id, String remark, String child_id, boolean is_discount, double discount_percent,
                                String selected_flavor, HashMap<String, String> params) {
        UpdateBuilder<HangUpShoppingCart, Integer> updateBuilder;
        try {
            updateBuilder = dao.updateBuilder();

            // Null or empty remark, child_id and selected_flavor are turned into "" before
            // comparing. The match therefore assumes these columns were saved as empty strings
            // rather than NULL.
            if (TextUtils.isEmpty(remark)) remark = "";
            if (TextUtils.isEmpty(child_id)) child_id = "";
            if (TextUtils.isEmpty(selected_flavor)) selected_flavor = "";

            // discount_percent is compared as a double with eq, so only an exactly equal stored
            // value matches. For example, 0.9 matches 0.9 but not 0.9000001.
            updateBuilder.where().eq("shoping_cart_id", shoping_cart_id).and()
                    .eq("remark", remark).and()
                    .eq("child_id", child_id).and()
                    .eq("is_discount", is_discount).and()
                    .eq("discount_percent", discount_percent).and()
                    .eq("selected_flavor", selected_flavor);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String columnName = entry.getKey();
                String columnValue = entry.getValue();
                if (TextUtils.isEmpty(columnName)) columnName = "";
                if (TextUtils.isEmpty(columnValue)) columnValue = "";
                updateBuilder.updateColumnValue(columnName, columnValue);
            }

            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the query throws and an empty list if nothing matches, so callers must
     * handle both.
     */
    public List<HangUpShoppingCart> queryProductByHangUpShoppingCartId(String shoping_cart_id) {
        List<HangUpShoppingCart> products = null;
        try {
            products = dao.queryBuilder().where()
                    .eq("shoping_cart_id", shoping_cart_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Finds held lines of one product across every held order; like the others, it returns null on
     * a SQLException.
     */
    public List<HangUpShoppingCart> queryProductByProid(String proid) {
        List<HangUpShoppingCart> products = null;
        try {
            products = dao.queryBuilder().where()
                    .eq("proid", proid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Returns every line of one held order. getHangupProduct relies on this to restore the order.
     */
    public List<HangUpShoppingCart> queryProductByhang_up_id(String hang_up_id) {
        List<HangUpShoppingCart> products = null;
        try {
            products = dao.queryBuilder().where()
                    .eq("hang_up_id", hang_up_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Lookup by the myid column, with the same null-on-failure result.
     */
    public List<HangUpShoppingCart> queryProductByMyId(String myid) {
        List<HangUpShoppingCart> products = null;
        try {
            products = dao.queryBuilder().where()
                    .eq("myid", myid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Read-side twin of updateByChildId. It uses the same six-column match and the same
     * null-to-empty rule.
     */
    public List<HangUpShoppingCart> queryProductByChildId(String shoping_cart_id, String remark, String child_id, boolean is_discount, double discount_percent,
                                                          String selected_flavor) {
        List<HangUpShoppingCart> products = null;
        try {
            if (TextUtils.isEmpty(remark)) remark = "";
            if (TextUtils.isEmpty(child_id)) child_id = "";
            if (TextUtils.isEmpty(selected_flavor)) selected_flavor = "";

            Where<HangUpShoppingCart, Integer> where = dao.queryBuilder().where()
                    .eq("shoping_cart_id", shoping_cart_id).and()
                    .eq("remark", remark).and()
                    .eq("child_id", child_id).and()
                    .eq("is_discount", is_discount).and()
                    .eq("discount_percent", discount_percent).and()
                    .eq("selected_flavor", selected_flavor);
            // The Where object runs the query itself; products stays null if any step above
            // throws.
            products = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }
    /**
     * Every row of one hold gets the same hang_up_id: the current time in milliseconds as text,
     * such as "123456789000". That shared id is how getHangupProduct and deleteByHang_up_id later
     * find the group.
     */
    public void hangup() {
        //存入已挂单shoppingcartlist，清空购物车
        ShoppingCartDao shoppingCartDao = new ShoppingCartDao();
        List<ShoppingCart> lists = shoppingCartDao.queryAll();
        // When queryAll returns null nothing is copied or deleted, but both events below are still
        // posted.
        if (lists != null) {
            List<HangUpShoppingCart> listItem = new ArrayList<>();
            String hang_up_idtime = System.currentTimeMillis() + "";
            for (int i = 0; i < lists.size(); i++) {
                HangUpShoppingCart cart = new HangUpShoppingCart();
                ShoppingCart shoppingCart = lists.get(i);
                cart.setHang_up_id(hang_up_idtime);
                cart.setName(shoppingCart.getName());
                // The cart's num is stored as count here; getHangupProduct maps count back to
                // Product's num.
                cart.setCount(shoppingCart.getNum());
                cart.setCate_id(shoppingCart.getCate_id());
                cart.setPrice(shoppingCart.getPrice());
                cart.setTotal_price(shoppingCart.getTotal_price());
                cart.setRemark(shoppingCart.getRemark());
                cart.setProid(shoppingCart.getProid());
                cart.setStyle_id(shoppingCart.getStyle_id());
                cart.setStyle_name(shoppingCart.getStyle_name());
                cart.setUnit_name(shoppingCart.getUnit_name());
                cart.setStock_sum(shoppingCart.getStock_sum());
                cart.setShoping_cart_id(shoppingCart.getShoping_cart_id());
                cart.setBar_code(shoppingCart.getBar_code());
                cart.setType(shoppingCart.getType());
                cart.setChild_id(shoppingCart.getChild_id());
                cart.setIs_discount(shoppingCart.getIs_discount());
                cart.setDiscount_percent(shoppingCart.getDiscount_percent());
                cart.setAfter_discount(shoppingCart.getAfter_discount());
                // The flavor value is copied as is. getHangupProduct later parses it as JSON into
                // a Flavor collection, so it must hold JSON text.
                cart.setFlavor(shoppingCart.getFlavor());
                cart.setSelected_flavor(shoppingCart.getSelected_flavor());
                listItem.add(cart);
            }

            // The held copies are written before the cart is cleared. If the process stops between
            // the two calls, the items sit in both tables rather than being lost.
            add(listItem);
            shoppingCartDao.deleteAll();
        }
        // EditOrderEvent is posted first and HangupEvent second, whether or not any rows were
        // moved.
        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);

        HangupEvent event = new HangupEvent();
        EventBus.getDefault().post(event);

    }
    //取回挂单
    public void getHangupProduct(String hang_up_id) {
        // Builds a Product from each held row of this hang_up_id and puts it back in the cart. The
        // rows are then deleted, so a held order can be taken back only once.
        List<HangUpShoppingCart> list = queryProductByhang_up_id(hang_up_id);
        // If the query failed, the list is null and nothing is restored, but deleteByHang_up_id
        // below still runs for this id.
        if (list != null) {
            ShoppingCartDao shoppingCartDao = new ShoppingCartDao();
            for (int i = 0; i < list.size(); i++) {
                // Each held row becomes a Product first, because App.product2ShoppingCart is the
                // path that turns it into a cart row.
                HangUpShoppingCart cart = list.get(i);
                Product product = new Product();
                product.setNum(cart.getCount());
                product.setName(cart.getName());
                product.setPrice(cart.getPrice());
                product.setCate_id(cart.getCate_id());
                product.setProid(cart.getProid());
                product.setRemark(cart.getRemark());
                product.setStock_sum(cart.getStock_sum());
                product.setStyle_id(cart.getStyle_id());
                product.setUnit_name(cart.getUnit_name());
                product.setStyle_name(cart.getStyle_name());
                product.setBar_code(cart.getBar_code());
                product.setType(cart.getType());
                product.setChild_id(cart.getChild_id());
                product.setMyid(cart.getMyid());
                product.setIs_discount(cart.getIs_discount());
                product.setDiscount_percent(cart.getDiscount_percent());
                product.setAfter_discount(cart.getAfter_discount());

                // The anonymous TypeToken subclass keeps the generic type Collection<Flavor> at
                // runtime. This lets JsonUtil.fromJson build Flavor objects from the stored JSON.
                product.setFlavor(JsonUtil.fromJson(cart.getFlavor(), new TypeToken<Collection<Flavor>>() {
                }.getType()));
                product.setSelected_flavor(cart.getSelected_flavor());
                // Rows are added to the cart one at a time, in the order the query returned them.
                shoppingCartDao.add(App.product2ShoppingCart(product));
            }
        }
        // Runs after the loop, so the held rows are removed only once all of them have been handed
        // to the cart.
        deleteByHang_up_id(hang_up_id);
        HangupEvent event = new HangupEvent();
        EventBus.getDefault().post(event);

    }

}
