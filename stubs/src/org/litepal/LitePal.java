/*
 * Stand-in for the ORM library's entry point (org.litepal.LitePal), written from the app's callers.
 * The Application class hands over its Context here; DataSupport then keeps its tables in one
 * SQLite database of the app, opened on first use through the platform's SQLiteDatabase.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /**
     * 初始化，在Application的onCreate中调用
     */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        LitePal.context = context;
    }

    /**
     * 获取数据库，第一次使用时打开
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("data.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
