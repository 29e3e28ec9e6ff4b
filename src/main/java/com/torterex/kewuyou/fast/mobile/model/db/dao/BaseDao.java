/*
 * Generic ORMLite access base: each subclass names its entity class through getTableClass, and the
 * constructor fetches the matching Dao from the DatabaseHelper instance. The methods wrap the
 * Dao's create, update, delete and query calls. Most of them print a SQLException instead of
 * throwing it, then return -1 or null. sync replaces a table's contents by deleting every row and
 * then inserting the list in its own transaction.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;
import com.torterex.kewuyou.fast.mobile.app.App;
import com.torterex.kewuyou.fast.mobile.model.db.BaseSqliteHelper;
import com.torterex.kewuyou.fast.mobile.model.db.DatabaseHelper;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    private static final String TAG = BaseDao.class.getName();

    protected BaseSqliteHelper helper;//类似原始的db
    protected Dao<T, Integer> dao;

    public BaseDao() {

        // getTableClass is called from this constructor, before the subclass's field initializers
        // run, so an override must return a constant class, as the shown overrides do.
        this.helper = DatabaseHelper.getInstance(App.getContext());
        // dao stays null when no helper is returned.
        if (helper != null) {
            dao = helper.getDao(getTableClass());
        }
    }

    /**
     * Package-private and abstract, so only subclasses in this package can supply the entity
     * class.
     */
    abstract Class getTableClass();

    /**
     * A failed create is logged and returns -1, as does a failure to read the id.
     */
    public int add(T t) {
        try {
            dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            // 获取该条记录的ID
            return dao.extractId(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * All rows are created on one thread connection and committed together after the loop. A
     * failed row rolls them all back, and the connection is released either way.
     */
    public void add(List<T> tlist) {
        if (dao == null) return;
        DatabaseConnection conn = null;
        Savepoint savepoint = null;
        try {
            // 开启事务
            conn = dao.startThreadConnection();
            // A null name lets the connection choose the savepoint. The commit and rollback below
            // use this same savepoint object.
            savepoint = conn.setSavePoint(null);
            for (T t : tlist) {
                dao.create(t);
            }
            conn.commit(savepoint);
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                // savepoint is null only if the failure came before it was set, and by then no row
                // has been created.
                if (savepoint != null) conn.rollback(savepoint);
            } catch (SQLException ignored) {
            }
        } finally {
            try {
                if (conn != null) dao.endThreadConnection(conn);
            } catch (SQLException ignored) {
            }
        }
    }

    public void deleteAll() {
        if (dao == null) return;
        try {
            // A delete builder with no where clause removes every row of the table.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteById(int id) {
        if (dao == null) return;
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(T t) {
        if (dao == null) return;
        try {
            dao.delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int update(T t) {
        if (dao != null) {
            try {
                return dao.update(t);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // -1 means a null dao or a failure. Otherwise the value is the Dao's count of rows
        // updated.
        return -1;
    }

    public T queryById(int id) {
        T t = null;
        try {
            t = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    public ArrayList<T> queryAll() {
        List<T> list = new ArrayList<>();
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (ArrayList<T>) list;
    }

    public T queryFrist() {
        T t = null;
        try {
            // A failure here is not logged and returns null, the same as an empty table.
            t = dao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            t = null;
        }
        return t;
    }

    public void sync(List<T> tList) {
        // The two steps are separate: deleteAll commits on its own, so if add then rolls back, the
        // table is left empty.
        deleteAll();
        add(tList);
    }

    public void update(List<T> tList) {
        // Each row is updated separately, so a failure is logged and the remaining rows are still
        // updated.
        for (T t : tList) {
            try {
                dao.update(t);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void update(T... ts) {
        for (T t : ts) {
            try {
                dao.update(t);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void delete(List<T> tList) {
        // Catches any Exception, not only SQLException, so every element is attempted.
        for (T t : tList) {
            try {
                dao.delete(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
