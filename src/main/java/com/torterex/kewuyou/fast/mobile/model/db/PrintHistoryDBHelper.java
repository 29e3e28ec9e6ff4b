/*
 * Stores print job records in one SQLite table through a helper shared from getInstance.
 * saveHistory stamps each record with the current month, day and time, and stores the Printer
 * object and the raw print bytes as blobs. getHistory and getHistoryByPrinterId rebuild beans from
 * the rows, turning the printer blob back into an object with ByteToObject. Most synchronized
 * methods open the database, run one statement or query, and close it again. Other methods set a
 * row's save status, delete rows by printer or all at once, and count rows by save status.
 */
package com.torterex.kewuyou.fast.mobile.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.torterex.kewuyou.fast.mobile.module.printer.bean.PrintHistoryBean;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrintHistoryDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database that has a lower
     * version. onCreate runs only when no database file exists yet.
     */
    private final static int DATABASE_VERSION = 6;
    private final static String DATABASE_NAME = "history_db";
    private final static String TABLE_PRINT_HISTORY = "history";
    public static final String TAG = "SerializeUtil";

    /**
     * Created lazily by getInstance and reused for every later call in the process.
     */
    private static PrintHistoryDBHelper INSTANCE;

    public PrintHistoryDBHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "";
        try {
            // The savestatus column has no declared type, so SQLite gives it no type affinity. The
            // id autoincrement is what getHistory reads into bean.id and what updateSavaStatus
            // targets.
            sql = "create table  " + TABLE_PRINT_HISTORY + "(id integer primary key autoincrement ,printid text null,printer text null," +
                    "title text null,type text null ,notetype text null, printtime text null , orderid text null ,active text null," +
                    "qr text null, assist_bitmap text null,orderdata text null,status text null,savestatus,printdata text null, ordernum integer default 1)";
            // Any exception is caught and printed, so a failed create does not propagate out of
            // onCreate.
            db.execSQL(sql);
            System.out.println("createtable");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases at version 4 or below get the ordernum column added, with the same
        // default of 1 that onCreate declares. An upgrade from 5 to 6 runs nothing here.
        if (oldVersion <= 4) {
            String alterSql = "alter table " + TABLE_PRINT_HISTORY + " add ordernum integer default 1";
            db.execSQL(alterSql);
        }
    }

    /**
     * Creation is double-checked under the class lock so that concurrent first callers share one
     * helper. Later calls ignore their context argument.
     */
    public static PrintHistoryDBHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PrintHistoryDBHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PrintHistoryDBHelper(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Java-serializes the object into a byte array. Any failure, such as an object that is not
     * Serializable, is logged and returns null.
     */
    public static byte[] serialize(Object object) {
        ObjectOutputStream oos;
        try {
            // 序列化
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            return baos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "序列化对象发生错误，返回NULL");
        }
        return null;
    }

    /**
     * Reverses serialize. Null input, corrupt bytes or an unknown class are logged and return
     * null.
     */
    public static Object unserialize(byte[] bytes) {
        ObjectInputStream ois;
        try {
            // 反序列化
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            Log.e(TAG, "反序列化对象发生错误，返回NULL");
        }
        return null;
    }

    /**
     * Encodes the drawable's bitmap as PNG bytes, for which the quality of 100 has no effect. The
     * drawable must be a BitmapDrawable, or the cast throws.
     */
    private byte[] getPicture(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Same PNG encoding for a bitmap already in hand; null in gives null out.
     */
    private byte[] getPicture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Synchronized like every method that opens and closes the shared connection, so none closes
     * it while another thread is still using it. The status column is always written as an empty
     * string, and printer is stored as null if it cannot be serialized.
     */
    public synchronized void saveHistory(PrintHistoryBean bean) {
        // printid is a text column, so SQLite stores this int as text. That is why
        // getHistoryByPrinterId and deleteHistoryByPrintId compare it against a quoted string.
        int printid = bean.printerID;
        // The concatenation turns a null title into the string "null" instead of SQL NULL.
        String title = "" + bean.title;
        byte[] printdata = bean.data;

        int type = bean.type;
        String notetype = bean.noteType;
        // Only month, day, hour and minute are kept, so printtime has no year.
        String time = refFormatNowDate();

        String savestatus = bean.savestatus;
        int ordernum = bean.orderNum;

        // getHistory reverses this with ByteToObject and casts the result to Printer.
        byte[] printer = ObjectToByte(bean.printer);

        //保存历史记录
        String insert_sql = "insert into "+ TABLE_PRINT_HISTORY+" (printid,printer,title,type,notetype,printtime,status,savestatus,printdata,ordernum) " +
                "values(?,?,?,?,?,?,?,?,?,?) ";
        SQLiteDatabase db = getWritableDatabase();
        // The bound values line up one for one with the column list, and byte arrays bind as
        // blobs.
        db.execSQL(insert_sql,
                new Object[]{printid, printer, title, type, notetype, time,"",savestatus,printdata,ordernum});
        if (db != null) {
            db.close();
        }
    }

    public ArrayList<PrintHistoryBean> getHistoryByPrinterId(String printid) {
        // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so "7"
        // becomes the clause printid='7'. A null argument becomes the text null through
        // String.valueOf.
        return getHistory("printid=" + DatabaseUtils.sqlEscapeString(String.valueOf(printid)));
    }

    /**
     * sqlwhere is the query's selection, and a null selection returns every row.
     */
    public synchronized ArrayList<PrintHistoryBean> getHistory(String sqlwhere) {
        ArrayList<PrintHistoryBean> histories = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_PRINT_HISTORY, null, sqlwhere, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PrintHistoryBean pb = new PrintHistoryBean();
                // getInt converts the text stored in printid back into a number.
                pb.printerID = cursor.getInt(cursor.getColumnIndex("printid"));
                // A null or unreadable blob deserializes to null, so pb.printer can be null.
                pb.printer = (Printer) ByteToObject(cursor.getBlob(cursor.getColumnIndex("printer")));
                pb.title = cursor.getString(cursor.getColumnIndex("title"));
                pb.type = cursor.getInt(cursor.getColumnIndex("type"));
                pb.noteType = cursor.getString(cursor.getColumnIndex("notetype"));
                pb.printTime = cursor.getString(cursor.getColumnIndex("printtime"));
                pb.id = cursor.getInt(cursor.getColumnIndex("id"));
                pb.savestatus = cursor.getString(cursor.getColumnIndex("savestatus"));
                pb.data = cursor.getBlob(cursor.getColumnIndex("printdata"));
                pb.orderNum = cursor.getInt(cursor.getColumnIndex("ordernum"));
                histories.add(pb);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return histories;
    }

    /**
     * 对象转成数组
     *
     * @param obj
     * @return
     */
    public static byte[] ObjectToByte(Object obj) {
        // bytes is assigned only after writeObject succeeds, so any failure returns null.
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);

            bytes = bo.toByteArray();
            bo.close();
            oo.close();
        } catch (Exception e) {
            System.out.println("translation" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 数组转成对象
     *
     * @param bytes
     * @return
     */
    public static Object ByteToObject(byte[] bytes) {
        // obj stays null on any failure, including a null array from getBlob.
        Object obj = null;
        try {
            // bytearray to object
            ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
            ObjectInputStream oi = new ObjectInputStream(bi);

            obj = oi.readObject();
            bi.close();
            oi.close();
        } catch (Exception e) {
            System.out.println("translation" + e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }

    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        // A new formatter is built on each call and uses the device's default time zone. For
        // example, 14:05 on 3 March gives 03-03 14:05.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("MM-dd HH:mm");
        return sdFormatter.format(nowTime);
    }

    public synchronized void updateSavaStatus(PrintHistoryBean pb) {
        SQLiteDatabase db = getWritableDatabase();
        // pb.id must come from getHistory, because saveHistory does not write the new id back into
        // the bean.
        String sql = "update " + TABLE_PRINT_HISTORY + " set savestatus = '成功'" + " where id =  " + pb.id;
        db.execSQL(sql);
        db.close();
    }

    public synchronized void deleteHistoryByPrintId(int pid) {
        SQLiteDatabase db = getWritableDatabase();
        // The int is quoted so that it matches the text saveHistory stored in printid.
        String sql = "delete from " + TABLE_PRINT_HISTORY + " where printid = '" + pid + "'";
        db.execSQL(sql);
        db.close();
    }

    public synchronized void deleteAllHistory() {
        SQLiteDatabase db = getWritableDatabase();
        // After this, ids keep rising, because AUTOINCREMENT keeps its counter when rows are
        // deleted.
        String sql = "delete from " + TABLE_PRINT_HISTORY;
        db.execSQL(sql);
        db.close();
    }

    public synchronized int getErrorCount() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Counts rows whose savestatus equals this literal, which is not the value
        // updateSavaStatus writes.
        Cursor cursor = db.query(TABLE_PRINT_HISTORY, null, "savestatus = '失败'", null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }
}
