// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (native-only): the members
// AccountDb calls, handed on to android.database.sqlite.SQLiteDatabase. No encryption is done.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return new SqlCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new SqlCursor(db.rawQuery(sql, selectionArgs));
    }

    private static class SqlCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        SqlCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
