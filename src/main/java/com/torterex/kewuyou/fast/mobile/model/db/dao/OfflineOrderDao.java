/*
 * Binds the generic BaseDao to the OfflineOrder table and adds nothing else.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.torterex.kewuyou.fast.mobile.model.bean.OfflineOrder;

public class OfflineOrderDao extends BaseDao<OfflineOrder> {

    @Override
    Class getTableClass() {
        return OfflineOrder.class;
    }
}
