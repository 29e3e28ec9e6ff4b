/*
 * Binds the shared BaseDao operations to the Cate entity, so the Dao is fetched for that class.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.torterex.kewuyou.fast.mobile.model.bean.Cate;

public class CateDao extends BaseDao<Cate> {

    private static final String TAG = CateDao.class.getName();

    @Override
    Class getTableClass() {
        return Cate.class;
    }
}
