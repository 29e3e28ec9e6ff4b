/*
 * Reads and clears print history rows of PrintHistoryBean, shared through one lazily created
 * instance. It can wipe and recreate the whole table, list rows for a printer id with -1 meaning
 * all, and delete one printer's rows. PrinterDao.deleteById calls the last of these when a printer
 * is removed.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.db.DatabaseHelper;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PrintHistoryDao extends BaseDao<PrintHistoryBean> {

    private static PrintHistoryDao instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PrintHistoryDao getInstance() {
        if (instance == null) {
            instance = new PrintHistoryDao();
        }
        return instance;
    }

    @Override
    Class getTableClass() {
        return PrintHistoryBean.class;
    }

    /**
     * 重置打印历史表
     */
    public void resetTable() {
        try {
            // Rows are deleted first, then the table is dropped without ignoring errors and
            // created again from PrintHistoryBean's current fields. Any exception is printed and
            // skips the remaining steps.
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
            ConnectionSource connectionSource = DatabaseHelper.getInstance(App.getContext()).getConnectionSource();
            TableUtils.dropTable(connectionSource, PrintHistoryBean.class, false);
            TableUtils.createTableIfNotExists(connectionSource, PrintHistoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据打印机id查询打印历史
     *
     * @param printerId 为-1则查询全部
     */
    public List<PrintHistoryBean> queryByPrinterId(int printerId) {
        List<PrintHistoryBean> historyBeanList = new ArrayList<>();
        try {
            // -1 returns queryAll directly; any other id filters on the printerID column. A
            // SQLException leaves the empty list created above as the result.
            if (printerId == -1) {
                return queryAll();
            } else {
                historyBeanList = dao.queryBuilder().where().eq("printerID", printerId).query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return historyBeanList;
    }

    public void deleteByPrinterID(int printerId) {
        // Returns without doing anything when the inherited dao is null.
        if (dao == null) return;
        DeleteBuilder<PrintHistoryBean, Integer> deleteBuilder;
        try {
            deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("printerID", printerId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
