/*
 * Reads and updates Product rows and attaches each product's style list from StyleListDao, so
 * callers get products with their variants filled in. Most queries load the matching rows and then
 * run one style query per product. Barcode lookup checks the product's own bar_code first, and
 * otherwise scans every style for that code and builds the product through App.style2Product. A
 * stock change goes to the style row when the product has styles and to the product row when it
 * has none, and an UpdateStockSumEvent follows. add serialises bonus_change to JSON before saving.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.module.event.UpdateStockSumEvent;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDao extends BaseDao<Product> {

    private static final String TAG = ProductDao.class.getName();

    @Override
    Class getTableClass() {
        return Product.class;
    }

    public ArrayList<Product> queryAllProduct() {
        // The list from queryAll is filled in place. Each product triggers its own StyleListDao
        // query with is_weight false, so N products cost N+1 queries.
        ArrayList<Product> products = queryAll();
        if (products != null) {
            for (Product product : products) {
                List<StyleList> styleLists = new StyleListDao().queryByProductId(false,product.getProid());
                product.setStyle_list(styleLists);
            }
        }
        return products;
    }

    public List<Product> queryProductByCateId(String cate_id) {
        List<Product> products = null;
        try {
            products = dao.queryBuilder().where()
                    .eq("cate_id", cate_id).query();
            // If the query throws, products stays null and null is returned; no match gives an
            // empty list.
            for (Product product : products) {
                List<StyleList> styleLists = new StyleListDao().queryByProductId(false,product.getProid());
                product.setStyle_list(styleLists);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Same pattern as queryProductByCateId, filtered on the type column.
     */
    public List<Product> queryProductByType(String type) {
        List<Product> products = null;
        try {
            products = dao.queryBuilder().where()
                    .eq("type", type).query();
            for (Product product : products) {
                List<StyleList> styleLists = new StyleListDao().queryByProductId(false,product.getProid());
                product.setStyle_list(styleLists);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    public List<Product> queryProductByKeywords(boolean is_weight,String keywords) {
        List<Product> products = null;
        try {
            // Wraps the input for a substring LIKE over bar_code, name or cn_py; for example,
            // "cola" becomes "%cola%". Any % or _ inside keywords acts as a wildcard.
            String keyword = "%" + keywords + "%";
            products = dao.queryBuilder().where()
                    .like("bar_code", keyword).or()
                    .like("name", keyword).or()
                    .like("cn_py", keyword).query();
            for (Product product : products) {
                // This is the only query that passes its is_weight argument on to the style
                // lookup.
                List<StyleList> styleLists = new StyleListDao().queryByProductId(is_weight,product.getProid());
                product.setStyle_list(styleLists);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    public List<Product> queryProductByKeyValue(String key, String value) {
        List<Product> products = null;
        try {
            // key is used directly as the column name, so it must name a real Product column.
            products = dao.queryBuilder().where()
                    .eq(key, value).query();
            for (Product product : products) {
                List<StyleList> styleLists = new StyleListDao().queryByProductId(false,product.getProid());
                product.setStyle_list(styleLists);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    /** 通过条码或规格条码查询商品 */
    public Product queryProductByBarcode(String code) {
        Product product = null;
        try {
            product =
                    dao.queryBuilder().where()
                            .eq("bar_code", code)
                            .queryForFirst();
            // An exact match on the product's own bar_code wins, and its styles are attached as
            // usual.
            if (product != null) {
                StyleListDao styleListDao = new StyleListDao();
                List<StyleList> styleLists = styleListDao.queryByProductId(false,product.getProid());
                product.setStyle_list(styleLists);
            } else {
                // With no product barcode match, every style row is loaded and compared in Java.
                // For each style whose bar_code equals code, the parent product is loaded with its
                // styles and turned into a product by App.style2Product. If several styles match,
                // the last one is returned.
                List<StyleList> styleLists = new StyleListDao().queryAll();
                for (StyleList styleList : styleLists) {
                    if(code.equals(styleList.getBar_code())){
                        List<Product> products = queryProductByProid(styleList.getProid());
                        if(products.size() > 0){
                            List<StyleList> list = new StyleListDao().queryByProductId(false,products.get(0).getProid());
                            products.get(0).setStyle_list(list);
                            product = App.style2Product(products.get(0), styleList);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return product;
    }

    public List<Product> queryProductByProid(String proid) {
        // Returns an empty list, not null, on failure, and does not attach styles.
        List<Product> products = new ArrayList<>();
        try {
            products = dao.queryBuilder().where()
                    .eq("proid", proid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    public void updateByProid(String proid, HashMap<String, String> params) {
        UpdateBuilder<Product, Integer> updateBuilder;
        try {
            updateBuilder = dao.updateBuilder();

            updateBuilder.where().eq("proid", proid);

            // Values are passed through unchanged, with no null-to-empty step as in
            // HangUpShoppingCartDao.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String columnName = entry.getKey();
                String columnValue = entry.getValue();
                updateBuilder.updateColumnValue(columnName, columnValue);
            }

            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateByProId(boolean is_weight,String proid, String price) {
        try {
            // Only the first product with this proid is loaded and saved back whole with the new
            // price. Nothing happens if there is none.
            Product product =
                    dao.queryBuilder().where()
                            .eq("proid", proid)
                            .queryForFirst();
            if (product != null) {
                product.setPrice(price);
                dao.update(product);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-column form of the map update above; updateStock_sum uses it for products without
     * styles.
     */
    public void updateByProid(String proid, String columnName, String columnValue) {
        UpdateBuilder<Product, Integer> updateBuilder;
        try {
            updateBuilder = dao.updateBuilder();

            updateBuilder.where().eq("proid", proid);
            updateBuilder.updateColumnValue(columnName, columnValue);

            updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateStock_sum(String proid,String style_id,String columnName, String columnValue) {
        StyleListDao styleListDao =new StyleListDao();
        Collection<StyleList> styleLists = styleListDao.queryByProductId(false,proid);
        // The style row is updated whenever the product has at least one style. For example, a
        // product with sizes S and M changes only the row for style_id. A product with no styles
        // changes the product row itself.
        if(styleLists != null && styleLists.size() > 0){
            styleListDao.updateByStyleId(style_id,columnName,columnValue);
        }else{
            updateByProid(proid, columnName, columnValue);
        }
        //更新库存事件
        UpdateStockSumEvent updateStockSumEvent = new UpdateStockSumEvent();
        // Posted after either branch, so listeners refresh whichever row was written.
        EventBus.getDefault().post(updateStockSumEvent);
    }

    @Override
    public void add(List<Product> products) {
        for (Product product : products) {
            // bonus_change is copied into bonus_change_json before saving, so the stored field
            // carries it as text. Products with a null bonus_change keep whatever
            // bonus_change_json they already had.
            if (product.getBonus_change() != null)
                product.bonus_change_json = JsonUtil.toJson(product.getBonus_change());
        }
        // Saving itself is left to BaseDao once every product has been prepared.
        super.add(products);
    }
}
