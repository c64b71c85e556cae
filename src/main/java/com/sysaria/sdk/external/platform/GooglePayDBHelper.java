/*
 * Opens a local SQLite database with one table that maps a Google order id to an SDK order id,
 * plus a create_time column. The one-argument constructor uses the fixed file name and version 1.
 * An upgrade drops and recreates the table, so all stored rows are lost, while a downgrade falls
 * back to SQLiteOpenHelper's default, which throws.
 */
package com.sysaria.sdk.external.platform;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GooglePayDBHelper extends SQLiteOpenHelper {
    private final String TAG = GooglePayDBHelper.class.getSimpleName();
    private static final String DB_NAME = "szsdk_db_google_pay.db";
    private static final int DB_VERSION = 1;


    public GooglePayDBHelper(Context context) {
        this(context, DB_NAME, DB_VERSION);
    }

    public GooglePayDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS szsdk_google_pay_db_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, googleOrderId VARCHAR(255), orderId VARCHAR(255), create_time VARCHAR(13))");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any higher version replaces the table, so every saved order mapping is discarded.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS szsdk_google_pay_db_table");
            onCreate(db);
        }
    }


}
