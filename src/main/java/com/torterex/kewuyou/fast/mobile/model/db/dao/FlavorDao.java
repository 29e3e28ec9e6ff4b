/*
 * Adds a product-filtered query to BaseDao for the Flavor entity.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import android.text.TextUtils;

import com.torterex.kewuyou.fast.mobile.model.bean.Flavor;

import java.sql.SQLException;
import java.util.List;

public class FlavorDao extends BaseDao<Flavor> {

    private static final String TAG = FlavorDao.class.getName();


    /**
     * An empty or null productid returns every flavor. Otherwise it returns the rows whose proid
     * column equals productid, or null if that query throws.
     */
    public List<Flavor> queryByProductId(boolean justShowable, String productid) {
        List<Flavor> listing = null;
        try {
            if (TextUtils.isEmpty(productid)) listing = queryAll();
            else listing = dao.queryBuilder().where().eq("proid", productid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listing;
    }

    @Override
    Class getTableClass() {
        return Flavor.class;
    }
}
