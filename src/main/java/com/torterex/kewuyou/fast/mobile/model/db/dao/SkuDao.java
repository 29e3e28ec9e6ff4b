/*
 * Reads stock-keeping-unit rows and keeps a sku's changes in step with the product, style, cart
 * and hung-up cart tables. updateBySkuId writes the sku row, then pushes the same column map to
 * the matching product or style row. It also pushes the map to cart rows whose shoping_cart_id
 * equals the sku_id. updateStockSum uses it to take an order's quantities off stock. Query
 * failures are printed and yield null or an empty list.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.torterex.kewuyou.fast.mobile.model.bean.Order;
import com.torterex.kewuyou.fast.mobile.model.bean.OrderPro;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.Sku;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.DecimalUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuDao extends BaseDao<Sku> {
    private static final String TAG = SkuDao.class.getName();

    @Override
    Class getTableClass() {
        return Sku.class;
    }

    /**
     * A non-empty barcode goes to like with no wildcard added, so unless it contains % or _ the
     * whole bar_code must match. A null or empty barcode returns every sku.
     */
    public List<Sku> queryByBarCode(String barcode) {
        List<Sku> list = null;
        try {
            if (!TextUtils.isEmpty(barcode)) {
                list = dao.queryBuilder().where().like("bar_code", barcode).query();
            } else {
                list = queryAll();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Sku> querySkuByCateId(String cateId) {
        List<Sku> skuList = null;
        try {
            skuList = dao.queryBuilder().where().eq("cate_id", cateId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return skuList;
    }

    /**
     * Unlike querySkuByCateId, this starts from an empty list, so a failed query returns an empty
     * list instead of null.
     */
    public List<Sku> querySkuBySkuId(String skuId) {
        List<Sku> skuList = new ArrayList<Sku>();
        try {
            skuList = dao.queryBuilder().where().eq("sku_id", skuId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return skuList;
    }

    public List<Sku> querySkuByKeywords(String keywords) {
        List<Sku> skuList = null;
        try {
            // The trailing % makes a prefix match: "ab" finds bar codes, product names or cn_py
            // values starting with "ab", and "" becomes "%", matching every non-null value.
            keywords = keywords + "%";
            skuList = dao.queryBuilder().where().like("bar_code", keywords)
                    .or().like("product_name", keywords)
                    .or().like("cn_py", keywords)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return skuList;
    }

    /**
     * The map keys must be column names present in every table the map reaches, since the same map
     * goes to the sku, product or style, cart and hung-up cart updates.
     */
    public void updateBySkuId(Sku sku, HashMap<String, String> hashMap) {
        try {
            UpdateBuilder<Sku, Integer> ub = dao.updateBuilder();
            ub.where().eq("sku_id", sku.getSku_id());
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ub.updateColumnValue(key, value);
            }
            ub.update();
            //更新商品表中对应的单品
            if ("0".equals(sku.getStyle_id())) {
                new ProductDao().updateByProid(sku.getProid(), hashMap);
            } else {
                new StyleListDao().updateByStyleId(sku.getStyle_id(), hashMap);
            }

            //更新所有购物车中的商品
            new ShoppingCartDao().updateByShoppingCartId(sku.getSku_id(), hashMap);
            new HangUpShoppingCartDao().updateByHangUpShoppingCartId(sku.getSku_id(), hashMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateStockSum(Order order) {
        if (order.prolist != null && !order.prolist.isEmpty()) {
            ProductDao productDao = new ProductDao();
            for (OrderPro pro : order.prolist) {
                // The sku_id is the plain concatenation of proid and style_id, e.g. proid "12"
                // with style_id "0" looks up "120".
                String skuId = pro.proid + pro.style_id;
                Sku sku = querySku(skuId);
                if (sku != null) {
                    // stock_sum is stored as a string: with "10" and num 3 the new stock is 7.0
                    // before trimming, and the trimmed float is written back as text.
                    float newStock = Float.parseFloat(sku.getStock_sum()) - pro.num;
                    float trimByStrValue = DecimalUtil.trimByStrValue(newStock, 2);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("stock_sum", trimByStrValue + "");
                    updateBySkuId(sku, hashMap);

                    // All products are loaded for each order line. For the product with this
                    // proid, the stock is written again: to the product row when it has no styles,
                    // otherwise to the style row for the line's style_id.
                    List<Product> productList = productDao.queryAllProduct();
                    for (Product product : productList) {
                        if (product.getProid().equals(pro.proid)) {
                            Collection<StyleList> styleList = product.getStyle_list();
                            if (styleList == null || styleList.size() <= 0) {
                                productDao.updateByProid(pro.proid, hashMap);
                            } else {
                                new StyleListDao().updateByStyleId(pro.style_id, hashMap);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first sku with this id, or null when none matches or the query failed.
     */
    public Sku querySku(String skuId) {
        List<Sku> skuList = new ArrayList<Sku>();
        try {
            skuList = dao.queryBuilder().where().eq("sku_id", skuId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (skuList != null && skuList.size() > 0) {
            return skuList.get(0);
        }
        return null;
    }

}
