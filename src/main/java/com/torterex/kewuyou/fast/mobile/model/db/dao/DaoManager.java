/*
 * Lazily creates one instance of each entity DAO and keeps it until setEmpty drops them all. Each
 * getter builds its DAO on the first call and records it in daoMap, keyed by entity class.
 * setEmpty clears both the fields and the map. The next getter call then builds a fresh DAO
 * against whatever DatabaseHelper returns at that point.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.torterex.kewuyou.fast.mobile.model.bean.Cate;
import com.torterex.kewuyou.fast.mobile.model.bean.OfflineOrder;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

import java.util.HashMap;

public class DaoManager {

    private static DaoManager instance;

    public static DaoManager get() {
        // Created on the first call and reused by every later caller.
        if (instance == null) instance = new DaoManager();
        return instance;
    }

    /**
     * Filled by each getter as it creates a DAO, and emptied by setEmpty.
     */
    private HashMap<Class, BaseDao> daoMap;

    private DaoManager() {
        daoMap = new HashMap<>();
    }

    private CateDao mCateDao;

    public CateDao getCateDao() {
        if (mCateDao == null) {
            mCateDao = new CateDao();
            daoMap.put(Cate.class, mCateDao);
        }

        return mCateDao;
    }

    private ProductDao mProductDao;

    public ProductDao getProductDao() {
        if (mProductDao == null) {
            mProductDao = new ProductDao();
            daoMap.put(Product.class, mProductDao);
        }

        return mProductDao;
    }

    private PrinterDao mPrinterDao;

    public PrinterDao getPrinterDao() {
        if (mPrinterDao == null) {
            mPrinterDao = new PrinterDao();
            daoMap.put(Printer.class, mPrinterDao);
        }

        return mPrinterDao;
    }

    private OfflineOrderDao mOfflineOrderDao;

    public OfflineOrderDao getOffLineOrderDao() {
        if (mOfflineOrderDao == null) {
            mOfflineOrderDao = new OfflineOrderDao();
            daoMap.put(OfflineOrder.class, mOfflineOrderDao);
        }

        return mOfflineOrderDao;
    }

    /**
     * After this, each getter creates a new DAO, which re-runs the BaseDao constructor and fetches
     * its Dao again.
     */
    public void setEmpty() {
        mCateDao = null;
        mProductDao = null;
        mPrinterDao = null;
        mOfflineOrderDao = null;
        daoMap.clear();
    }

}
