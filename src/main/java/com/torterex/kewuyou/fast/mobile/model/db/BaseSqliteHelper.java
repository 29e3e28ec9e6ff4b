/*
 * Manages the app's SQLite schema through ORMLite. onCreate creates every table if it is missing.
 * onUpgrade applies migration blocks keyed on the old version, so a database several versions
 * behind runs each block that applies to it, in order. getDao builds each DAO once per entity
 * class and caches it in daoMap, and migrations reuse that cache for their raw ALTER statements.
 */
package com.torterex.kewuyou.fast.mobile.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.bean.Cate;
import com.torterex.kewuyou.fast.mobile.model.bean.Flavor;
import com.torterex.kewuyou.fast.mobile.model.bean.HangUpShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.OfflineOrder;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;
import com.torterex.kewuyou.fast.mobile.model.bean.ProductList;
import com.torterex.kewuyou.fast.mobile.model.bean.ShoppingCart;
import com.torterex.kewuyou.fast.mobile.model.bean.Sku;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseSqliteHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes SQLite call onUpgrade on existing databases; any new schema change
     * needs a matching oldVersion block below.
     */
    public static final int DB_VERSION = 14;
    private static final String TAG = BaseSqliteHelper.class.getName();


    /**
     * Cache of DAOs keyed by entity class name, filled by getDao.
     */
    private Map<String, Dao> daoMap = new HashMap<>();

    public BaseSqliteHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Any SQLException stops the remaining creates and is only printed, so tables after a
        // failing one are not created on this run.
        try {
            TableUtils.createTableIfNotExists(connectionSource, ProductList.class);
            TableUtils.createTableIfNotExists(connectionSource, Cate.class);
            TableUtils.createTableIfNotExists(connectionSource, Product.class);
            TableUtils.createTableIfNotExists(connectionSource, StyleList.class);
            TableUtils.createTableIfNotExists(connectionSource, Printer.class);//打印机配置
            TableUtils.createTableIfNotExists(connectionSource, ShoppingCart.class);//购物车商品
            TableUtils.createTableIfNotExists(connectionSource, Sku.class);//称重商品
            TableUtils.createTableIfNotExists(connectionSource, HangUpShoppingCart.class);//挂起订单商品
            TableUtils.createTableIfNotExists(connectionSource, Flavor.class);  //商品口味
            TableUtils.createTableIfNotExists(connectionSource, PrintHistoryBean.class);//打印历史记录
            TableUtils.createTableIfNotExists(connectionSource, OfflineOrder.class);//离线订单

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // Each block's condition compares the stored version, so a database at version 11 runs
            // only the <12, <13 and <14 blocks, while one at version 10 also runs the <=10 block.
            if (oldVersion <= 9) {
                // Only on devices other than M1, the printer table is reset to one default
                // built-in printer.
                if (!App.isM1Device()) {
                    //旧版本升级时重置为一台默认的内置打印机
                    PrinterDao printerDao = new PrinterDao();
                    printerDao.deleteAll();
                    Printer printer = Printer.getInnerPrinter();
                    printerDao.add(printer);
                }
                TableUtils.createTableIfNotExists(connectionSource, PrintHistoryBean.class);
            }
            if (oldVersion <= 10) {
                Dao printerDao = getDao(Printer.class);
                // Adding a column that already exists would fail here; the try block then skips
                // every later migration step.
                printerDao.executeRaw("ALTER TABLE 'printer' ADD COLUMN isPlayBuzzer VARCHAR;");
            }

            // Adds bonus_change_json to both the product and stylelist tables, and adds the trade
            // columns for ShoppingCart's use_trade, trade_bonus and trade_price fields.
            if (oldVersion < 12) {
                Dao daoProduct = getDao(Product.class);
                daoProduct.executeRaw("ALTER TABLE `product` ADD COLUMN bonus_change_json VARCHAR;");

                Dao daoStyleList = getDao(StyleList.class);
                daoStyleList.executeRaw("ALTER TABLE `stylelist` ADD COLUMN bonus_change_json VARCHAR;");


                Dao daoShopping = getDao(ShoppingCart.class);
                daoShopping.executeRaw("ALTER TABLE `shoppingcart` ADD COLUMN use_trade VARCHAR;");
                daoShopping.executeRaw("ALTER TABLE `shoppingcart` ADD COLUMN trade_bonus VARCHAR;");
                daoShopping.executeRaw("ALTER TABLE `shoppingcart` ADD COLUMN trade_price VARCHAR;");

            }

            if (oldVersion < 13) {
                Dao printerDao = getDao(Printer.class);
                printerDao.executeRaw("ALTER TABLE 'product' ADD COLUMN allow_fluctuation_price VARCHAR;");
            }
            // Databases created at version 14 already get this table from onCreate; older ones get
            // it here.
            if (oldVersion < 14) {
                TableUtils.createTableIfNotExists(connectionSource, OfflineOrder.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        Set<String> clsSet = daoMap.keySet();
        for (Iterator<String> it = clsSet.iterator(); it.hasNext(); ) {
            @SuppressWarnings("unused")
            Dao<?, ?> dao = daoMap.get(it.next());
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized Dao getDao(Class aClass) {
        Dao dao = null;
        String className = aClass.getName();
        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            try {
                dao = createDao(aClass);
                daoMap.put(className, dao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    /**
     * Builds a DAO on this helper's connection source; getDao wraps it with caching.
     */
    public <D extends Dao<T, ?>, T> D createDao(Class<T> aClass) throws SQLException {
        return DaoManager.createDao(this.connectionSource, aClass);
    }
}
