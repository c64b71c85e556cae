/*
 * Keeps a local SQLite record that pairs the game's own order id with the Google purchase order id
 * and the time it was saved, so purchases can be listed, looked up and removed later. One
 * process-wide instance wraps a GooglePayDBHelper and opens the database through it on each call.
 * Each method catches SQLException and returns a fallback value (null, false or -1) instead of
 * throwing. Rows are written by save and read back as GooglePayInfo objects by the query methods;
 * deletion goes by Google order id.
 */
package com.sysaria.sdk.external.platform;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sysaria.sdk.base.SGameLog;

import java.util.ArrayList;
import java.util.List;

public class GooglePayDao {
    private final String TAG = GooglePayDao.class.getSimpleName();

    /**
     * Created lazily by get and then shared by every caller in the process.
     */
    private static GooglePayDao instance;

    private GooglePayDBHelper mDBHelper;
    /**
     * The cursor reads look columns up by these names, so they have to match the columns of this
     * table exactly.
     */
    static final String TABLE_GOOGLE_PAY = "szsdk_google_pay_db_table";
    public static final String COLUMN_ID = "_id";
    static final String COLUMN_GOOGLE_PAY_ORDERID = "googleOrderId";
    static final String COLUMN_ORDERID = "orderId";
    static final String COLUMN_CREATE_TIME = "create_time";

    /**
     * Private, so the only way to obtain an instance is through get.
     */
    private GooglePayDao(Context context) {
        mDBHelper = new GooglePayDBHelper(context);
    }

    /**
     * Uses double-checked locking; only the first caller's context is used, and its application
     * context is kept so the singleton holds no Activity.
     */
    public static GooglePayDao get(Context context) {
        if (instance == null) {
            synchronized (GooglePayDao.class) {
                if (instance == null) {
                    instance = new GooglePayDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void deleteOrderByGooglePayOrderId(String googlePayOrderId) {
        // A null or empty id returns at once without opening the database.
        if (TextUtils.isEmpty(googlePayOrderId)) {
            return;
        }
        try {
            // The id is bound as a parameter. Every row with that Google order id is removed,
            // because save does not prevent duplicates.
            mDBHelper.getWritableDatabase().delete(TABLE_GOOGLE_PAY, COLUMN_GOOGLE_PAY_ORDERID + "=?", new String[]{googlePayOrderId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取全部google内购订单
     * @return 订单列表
     */
    public List<GooglePayInfo> getGooglePayOrders() {
        Cursor cursor = null;
        // Stays null when the table is empty or the query fails, so callers get null rather than
        // an empty list and must check for it.
        List<GooglePayInfo> googlePayInfoList = null;
        try {
            cursor = mDBHelper.getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_GOOGLE_PAY, null);
            if (cursor != null && cursor.getCount() > 0) {
                SGameLog.e(TAG, "google pay db getGooglePayOrders not null");
                googlePayInfoList = new ArrayList<>();
                // A new cursor starts before the first row, so moveToNext both advances and tells
                // when the rows are used up.
                while (cursor.moveToNext()) {
                    googlePayInfoList.add(new GooglePayInfo(
                            cursor.getString(cursor.getColumnIndex(COLUMN_ORDERID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_GOOGLE_PAY_ORDERID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME))
                    ));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Any rows gathered before the failure are dropped, so a failed read returns null and
            // never a partial list.
            googlePayInfoList = null;
        } finally {
            // Runs on success and on failure, so the cursor is always released; an error while
            // closing is only printed.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return googlePayInfoList;
    }

    /**
     * Returns null for an empty id, for no matching row, or when the query fails.
     */
    public GooglePayInfo getOrderByGooglePayOrderId(String googlePayOrderId) {
        if (TextUtils.isEmpty(googlePayOrderId)) {
            return null;
        }
        GooglePayInfo googlePayInfo = null;
        Cursor cursor = null;
        try {
            //查询一条数据
            cursor = mDBHelper.getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_GOOGLE_PAY + " WHERE " + COLUMN_GOOGLE_PAY_ORDERID + "=?", new String[]{googlePayOrderId});
            if (cursor != null && cursor.getCount() > 0) {
                SGameLog.e(TAG, "google pay db getOrderByGooglePayOrderId not null");
                // Only the first matching row is read, even when duplicates of the same Google
                // order id exist.
                if (cursor.moveToNext()) {
                    googlePayInfo = new GooglePayInfo(
                            cursor.getString(cursor.getColumnIndex(COLUMN_ORDERID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_GOOGLE_PAY_ORDERID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME))
                    );
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return googlePayInfo;
    }

    /**
     * 是否存在google内购订单
     */
    boolean isExistsByGooglePayOrderId(String googlePayOrderId) {
        // An empty id counts as not stored.
        if (TextUtils.isEmpty(googlePayOrderId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // 查询一条数据
            cursor = mDBHelper.getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_GOOGLE_PAY + " WHERE " + COLUMN_GOOGLE_PAY_ORDERID + "=?", new String[]{googlePayOrderId});
            // True when at least one row matches. The finally block still closes the cursor after
            // this return.
            return cursor != null && cursor.moveToNext();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached only when the query throws SQLException.
        return false;
    }

    /**
     * 保存google内购订单
     */
    public long save(GooglePayInfo info) {
        // A null info returns -1, the same value SQLiteDatabase.insert returns when an insert
        // fails, so callers test one value for both cases.
        if (info == null) {
            return -1;
        }
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_GOOGLE_PAY_ORDERID, info.getGoogleOrderId());
            values.put(COLUMN_ORDERID, info.getOrderId());
            // The creation time is always set here from the current epoch milliseconds, stored as
            // a decimal string; any createTime already on info is ignored.
            values.put(COLUMN_CREATE_TIME, String.valueOf(System.currentTimeMillis()));
            // 插入一条数据，并返回这条数据的id
            return db.insert(TABLE_GOOGLE_PAY, null, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only when an SQLException is caught.
        return -1;
    }
}
