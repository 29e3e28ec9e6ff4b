/*
 * Manages Printer rows through its own ORMLite Dao taken from the DatabaseHelper singleton. It
 * overrides deleteAll, deleteById and queryAll to use that Dao. Besides lookups by id, type and
 * note type, it keeps a per-printer daily order counter in orderNum. queryOrderNumById reads the
 * counter, and setOrderNumByPrinterId increments or resets it depending on PrinterUtils.isToday.
 * Removing one printer also deletes its print history. Both counter methods are synchronized on
 * the instance.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.blankj.utilcode.util.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.db.DatabaseHelper;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.module.printer.utils.PrinterUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PrinterDao extends BaseDao<Printer> {

    private static final String TAG = PrinterDao.class.getName();

    private DatabaseHelper helper;
    /**
     * Used by every method here in place of the inherited dao; it stays null if getDao throws a
     * RuntimeException in the constructor.
     */
    private Dao<Printer, Integer> printDao;

    @Override
    Class getTableClass() {
        return Printer.class;
    }

    public PrinterDao() {
        helper = DatabaseHelper.getInstance(App.getContext());
        try {
            printDao = helper.getDao(Printer.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the printer and returns the count that create reports; a SQLException goes to the
     * caller.
     */
    public int add(Printer print, int in) throws SQLException {
        return printDao.create(print);
    }

    @Override
    public void deleteAll() {
        // Loads every row and then deletes that collection, so only rows present at load time are
        // removed.
        try {
            List<Printer> list = queryAll();
            printDao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public Printer getPrinterById(int id) {
        try {
            return printDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 按印机id 查询当天订单 */
    public synchronized int queryOrderNumById(String printId) {
        // Stays 1 when isToday (called with false) reports false or the query throws. Otherwise it
        // becomes the stored orderNum of the printer whose id matches.
        int sum = 1;
        try {
            boolean flag = PrinterUtils.isToday(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), false);
            if (flag) {
                Printer printer = printDao.queryBuilder().where().eq("id", printId).queryForFirst();
                sum = printer.orderNum;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sum;
    }

    /** 按printerId 设置当天的订单号 */
    public synchronized void setOrderNumByPrinterId(String printerId) {
        try {
            // isToday is called with true here and with false in queryOrderNumById.
            boolean flag = PrinterUtils.isToday(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), true);
            if (flag) {
                // The increment happens inside SQL, so the read and the write of orderNum are one
                // statement.
                printDao.executeRaw("update printer set orderNum = orderNum+1 where id = ?", printerId);
                // Reads the new value back only to print it. Since Java monitors are reentrant,
                // this nested synchronized call does not block on the lock already held.
                System.out.println("after ordernum" + queryOrderNumById(printerId));
            } else {
                // Every printer's counter is first reset to 1, and the next statement then sets
                // this printer's ordernum again.
                printDao.executeRaw("update printer set orderNum = 1");
                printDao.executeRaw("update printer set ordernum = ' 2 ' where id = ?", printerId);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteById(int id) {
        try {
            printDao.deleteById(id);
            PrintHistoryDao.getInstance().deleteByPrinterID(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public int update(Printer t, int in) throws SQLException {
        return printDao.update(t);
    }


    @Override
    public ArrayList<Printer> queryAll() {
        List<Printer> lists = new ArrayList<>();
        try {
            lists = printDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "======查询Print失败======>" + e.getMessage());
        }
        return new ArrayList<Printer>(lists);
    }

    //得到这笔单据应该由哪几个打印机出单
    public ArrayList<Printer> getPrintersByNoteType(String notetype)
            throws SQLException {
        List<Printer> lists = printDao.queryBuilder().where().eq("notetype", notetype).query();

        return new ArrayList<Printer>(lists);
    }

    /**
     * Returns null on a SQLException and an empty list when no printer has this type.
     */
    public ArrayList<Printer> getPrintersByType(String type) {
        try {
            List<Printer> lists = printDao.queryBuilder().where().eq("type", type).query();
            return new ArrayList<Printer>(lists);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<Printer> getPrinters()
            throws SQLException {

        // Fetches every printer, and lets a SQLException reach the caller.
        List<Printer> lists = printDao.queryBuilder().query();
        return new ArrayList<Printer>(lists);
    }
    /**
     * 按单据类型查询打印机
     */
    public ArrayList<Printer> queryPrinterByNoteType(String notetype) {
        List<Printer> lists;
        try {
            lists = printDao.queryBuilder().where().eq("notetype", notetype).query();
            return new ArrayList<Printer>(lists);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    //重置所有打印机的 all 与 ids 字段
    public void initPrinter() {
        try {
            // `all` is back-quoted because ALL is an SQL keyword. Every printer gets all = '1'
            // and, in the next statement, an empty ids.
            printDao.executeRaw("update printer set `all` ='1'");
            printDao.executeRaw("update printer set ids = ''");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询内置打印机
     */
    public Printer getInnerPrinter() {
        try {
            // The type must equal 内置 exactly. Returns the first match, or null if there is none or
            // the query fails.
            return printDao.queryBuilder().where().eq("type", "内置").queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
