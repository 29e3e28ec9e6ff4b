/*
 * Stores, finds, updates and removes shopping-cart rows through the ORMLite dao inherited from
 * BaseDao, and announces each change. Rows are found by myid, by proid, by shoping_cart_id alone,
 * or by the composite of shoping_cart_id, remark, child_id, is_discount, discount_percent and
 * selected_flavor. Under that composite, one item ordered with different flavours, remarks or
 * discounts lives in separate rows. Each method that writes posts a fresh EditOrderEvent on the
 * default EventBus after the write, while the query methods post nothing. SQLExceptions are
 * printed and swallowed, so callers learn of a failure only through a null or missing result.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.module.event.EditOrderEvent;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartDao extends BaseDao<ShoppingCart> {
    private static final String TAG = ShoppingCartDao.class.getName();

    @Override
    Class getTableClass() {
        return ShoppingCart.class;
    }

    /**
     * Inserts through BaseDao, then posts EditOrderEvent; the count from the superclass is passed
     * back unchanged.
     */
    @Override
    public int add(ShoppingCart shoppingCart) {
        int add = super.add(shoppingCart);
        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
        return add;
    }

    /**
     * In the list form of add, the event is posted once for the whole batch, not once per row.
     */
    @Override
    public void add(List<ShoppingCart> shoppingCartList) {
        super.add(shoppingCartList);
        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Deletes every row whose shoping_cart_id equals the argument. That may be several rows when
     * the same item sits in the cart with different remarks, flavours or discounts.
     */
    public void deleteByShoppingCartId(String shoping_cart_id) {
        try {
            DeleteBuilder<ShoppingCart, Integer> db = dao.deleteBuilder();
            db.where().eq("shoping_cart_id", shoping_cart_id);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The event is posted outside the try, so listeners are told of a change even when the
        // delete threw and nothing was removed.
        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }
    //根据myid删除
    public void deleteByMyid(String myid) {
        try {
            DeleteBuilder<ShoppingCart, Integer> db = dao.deleteBuilder();
            db.where().eq("myid", myid);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Sets each map entry, as column name to string value, on all rows sharing this
     * shoping_cart_id. Keys must be real column names, and values go in as given, null included.
     */
    public void updateByShoppingCartId(String shoping_cart_id, HashMap<String, String> hashMap) {
        try {
            UpdateBuilder<ShoppingCart, Integer> ub = dao.updateBuilder();
            ub.where().eq("shoping_cart_id", shoping_cart_id);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ub.updateColumnValue(key, value);
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Updates rows by myid. Null or empty keys and values become "", and is_discount is the one
     * entry turned into a boolean.
     */
    public void updateByShoppingMyId(String myid, HashMap<String, String> hashMap) {
        try {
            UpdateBuilder<ShoppingCart, Integer> ub = dao.updateBuilder();
            ub.where().eq("myid", myid);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    key = "";
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // Only the exact string "true" gives true; "TRUE", "1", "" or a missing value all
                // store false.
                if ("is_discount".equals(key)) {
                    if (value.equals("true")) {
                        ub.updateColumnValue(key, true);
                    } else {
                        ub.updateColumnValue(key, false);
                    }
                } else {
                    ub.updateColumnValue(key, value);
                }
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Applies the map to every cart row with this proid, so all variants of one product change
     * together; null or empty values are written as "".
     */
    public void updateByShoppingMyProid(String proid, HashMap<String, String> hashMap) {
        try {
            UpdateBuilder<ShoppingCart, Integer> ub = dao.updateBuilder();
            ub.where().eq("proid", proid);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    key = "";
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                ub.updateColumnValue(key, value);
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    //根据口味/备注 修改其他数据
    public void updateByChildId(String shoping_cart_id, String remark, String child_id,
                                boolean is_discount, double discount_percent, String selected_flavor, HashMap<String, String> hashMap) {
        try {
            UpdateBuilder<ShoppingCart, Integer> ub = dao.updateBuilder();
            // Null or empty remark, child_id and selected_flavor are compared as "", exactly as in
            // queryByChildId, so both methods select the same rows for the same arguments.
            remark = TextUtils.isEmpty(remark) ? "" : remark;
            child_id = TextUtils.isEmpty(child_id) ? "" : child_id;
            selected_flavor = TextUtils.isEmpty(selected_flavor) ? "" : selected_flavor;
            // All six conditions must hold. discount_percent is compared as an exact double, so
            // 0.9 matches only a stored 0.9.
            ub.where().eq("shoping_cart_id", shoping_cart_id).and()
                    .eq("remark", remark).and()
                    .eq("child_id", child_id).and()
                    .eq("is_discount", is_discount).and()
                    .eq("discount_percent", discount_percent).and()
                    .eq("selected_flavor", selected_flavor);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    key = "";
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                ub.updateColumnValue(key, value);
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Whole-entity update through BaseDao, followed by the change event; the superclass count is
     * returned.
     */
    @Override
    public int update(ShoppingCart shoppingCart) {
        int update = super.update(shoppingCart);
        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
        return update;
    }

    /**
     * Returns the first row with this shoping_cart_id, or null when none matches or the query
     * failed; further matches are ignored.
     */
    public ShoppingCart queryByShoppingCartId(String shoping_cart_id) {
        List<ShoppingCart> shoppingCartList = null;
        try {
            QueryBuilder<ShoppingCart, Integer> qb = dao.queryBuilder();
            Where<ShoppingCart, Integer> where = qb.where();
            where.eq("shoping_cart_id", shoping_cart_id);
            shoppingCartList = qb.query();

            if (shoppingCartList != null && shoppingCartList.size() > 0) {
                return shoppingCartList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns all rows with this proid, an empty list when none match, or null if the query threw.
     */
    public List<ShoppingCart> queryByProid(String proid) {
        List<ShoppingCart> shoppingCartList = null;
        try {
            QueryBuilder<ShoppingCart, Integer> qb = dao.queryBuilder();
            Where<ShoppingCart, Integer> where = qb.where();
            where.eq("proid", proid);
            shoppingCartList = qb.query();
            return shoppingCartList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shoppingCartList;
    }

    /**
     * Works the same way as queryByProid, keyed on myid.
     */
    public List<ShoppingCart> queryByMyId(String myid) {
        List<ShoppingCart> shoppingCartList = null;
        try {
            QueryBuilder<ShoppingCart, Integer> qb = dao.queryBuilder();
            Where<ShoppingCart, Integer> where = qb.where();
            where.eq("myid", myid);
            shoppingCartList = qb.query();
            return shoppingCartList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shoppingCartList;
    }

    /**
     * Finds the rows matching all six composite fields, with the same null-to-"" handling as
     * updateByChildId. Null is returned only when the query fails.
     */
    public List<ShoppingCart> queryByChildId(String shoping_cart_id, String remark, String child_id,
                                             boolean is_discount, double discount_percent, String selected_flavor) {
        List<ShoppingCart> shoppingCartList = null;
        try {
            remark = TextUtils.isEmpty(remark) ? "" : remark;
            child_id = TextUtils.isEmpty(child_id) ? "" : child_id;
            selected_flavor = TextUtils.isEmpty(selected_flavor) ? "" : selected_flavor;
            QueryBuilder<ShoppingCart, Integer> qb = dao.queryBuilder();
            shoppingCartList = qb.where().eq("shoping_cart_id", shoping_cart_id).and()
                    .eq("remark", remark).and()
                    .eq("child_id", child_id).and()
                    .eq("is_discount", is_discount).and()
                    .eq("discount_percent", discount_percent).and()
                    .eq("selected_flavor", selected_flavor)
                    .query();
            return shoppingCartList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return shoppingCartList;

    }

    /**
     * Looks up stored rows matching the given entity on all six composite fields and returns the
     * first, or null. Values come straight from its getters, with no null-to-"" substitution.
     */
    public ShoppingCart queryByShoppingCart(ShoppingCart shoppingCart) {
        List<ShoppingCart> shoppingCartList = null;
        try {
            QueryBuilder<ShoppingCart, Integer> qb = dao.queryBuilder();

            shoppingCartList = qb.where().eq("shoping_cart_id", shoppingCart.getShoping_cart_id()).and()
                    .eq("remark", shoppingCart.getRemark()).and()
                    .eq("child_id", shoppingCart.getChild_id()).and()
                    .eq("is_discount", shoppingCart.getIs_discount()).and()
                    .eq("discount_percent", shoppingCart.getDiscount_percent()).and()
                    .eq("selected_flavor", shoppingCart.getSelected_flavor())
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (shoppingCartList != null && shoppingCartList.size() > 0) {
            return shoppingCartList.get(0);
        }
        return null;

    }

    /**
     * Works like queryByShoppingCart but leaves out is_discount and discount_percent. A discounted
     * and an undiscounted row of the same item both match, and whichever the query lists first is
     * returned.
     */
    public ShoppingCart queryByShoppingCart2(ShoppingCart shoppingCart) {
        List<ShoppingCart> shoppingCartList = null;
        try {
            QueryBuilder<ShoppingCart, Integer> qb = dao.queryBuilder();

            shoppingCartList = qb.where().eq("shoping_cart_id", shoppingCart.getShoping_cart_id()).and()
                    .eq("remark", shoppingCart.getRemark()).and()
                    .eq("child_id", shoppingCart.getChild_id()).and()
                    .eq("selected_flavor", shoppingCart.getSelected_flavor())
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (shoppingCartList != null && shoppingCartList.size() > 0) {
            return shoppingCartList.get(0);
        }
        return null;

    }

    /**
     * Updates the rows matching the entity's six composite fields. Boolean values are written as
     * booleans and every other value is cast to String, so the map may hold only Boolean, String
     * or null values.
     */
    public void updateByShoppingCart(ShoppingCart shoppingCart, HashMap<String, Object> hashMap) {
        try {
            UpdateBuilder<ShoppingCart, Integer> ub = dao.updateBuilder();
            ub.where().eq("shoping_cart_id", shoppingCart.getShoping_cart_id()).and()
                    .eq("remark", shoppingCart.getRemark()).and()
                    .eq("child_id", shoppingCart.getChild_id()).and()
                    .eq("is_discount", shoppingCart.getIs_discount()).and()
                    .eq("discount_percent", shoppingCart.getDiscount_percent()).and()
                    .eq("selected_flavor", shoppingCart.getSelected_flavor());
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                String key = TextUtils.isEmpty(entry.getKey()) ? "" : entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    ub.updateColumnValue(key, (boolean) value);
                } else {
                    ub.updateColumnValue(key, (String) value);
                }
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Uses the same value handling as updateByShoppingCart, but rows are chosen by the entity's
     * myid alone.
     */
    public void updateByShoppingCartV2(ShoppingCart shoppingCart, HashMap<String, Object> hashMap) {
        try {
            UpdateBuilder<ShoppingCart, Integer> ub = dao.updateBuilder();
            ub.where().eq("myid", shoppingCart.getMyid());
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                String key = TextUtils.isEmpty(entry.getKey()) ? "" : entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    ub.updateColumnValue(key, (boolean) value);
                } else {
                    ub.updateColumnValue(key, (String) value);
                }
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Deletes the rows matching every entry of the map. With an empty map no where clause is set,
     * and the delete applies to every row in the table.
     */
    public void deleteByMap(HashMap<String, String> hashMap) {
        try {
            DeleteBuilder<ShoppingCart, Integer> db = dao.deleteBuilder();
            Where<ShoppingCart, Integer> where = null;
            // Each entry adds one equality: the first opens the where clause and later ones are
            // joined with and. So {"myid":"5","remark":"x"} deletes rows where myid = 5 and remark
            // = x.
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                where = (where == null ? db.where() : where.and()).eq(key, value);
            }

            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Int-keyed form of updateByShoppingMyId that writes keys and values as given, with no ""
     * substitution and no boolean handling for is_discount.
     */
    public void updateByMyid(int myid, HashMap<String, String> hashMap) {
        try {
            UpdateBuilder<ShoppingCart, Integer> ub = dao.updateBuilder();
            ub.where().eq("myid", myid);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ub.updateColumnValue(key, value);
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

    /**
     * Clears the whole table through BaseDao, then posts the change event.
     */
    @Override
    public void deleteAll() {
        super.deleteAll();

        EditOrderEvent editOrderEvent = new EditOrderEvent();
        EventBus.getDefault().post(editOrderEvent);
    }

}
