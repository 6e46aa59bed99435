// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper (native-only): opens a plain
// android.database.sqlite database. The key passed to getWritableDatabase is kept, not used.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private String password;

    public SQLiteOpenHelper(Context context, String name, Object factory, int version) {
        // The factory argument is dropped, while SQLCipher's helper makes its cursors with a
        // factory it is given.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        this.password = password;
        return new SQLiteDatabase(helper.getWritableDatabase());
    }
}
