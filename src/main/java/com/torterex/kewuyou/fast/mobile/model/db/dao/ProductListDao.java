/*
 * Binds BaseDao to the ProductList table; its only other member is the TAG constant.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.torterex.kewuyou.fast.mobile.model.bean.ProductList;

public class ProductListDao extends BaseDao<ProductList> {

    private static final String TAG = ProductListDao.class.getName();

    @Override
    Class getTableClass() {
        return ProductList.class;
    }

}
