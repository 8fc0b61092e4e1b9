package net.zetetic.database.sqlcipher;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for SQLCipher's connection, over a plain Android SQLite database (which ignores
 * SQLCipher's pragmas).
 */
public class SQLiteConnection {
    public final SQLiteDatabase database;

    public SQLiteConnection(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Runs the statement and gives the first column of its first row, or 0 when it yields no row.
     */
    public long k(String sql) {
        try (Cursor cursor = database.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }
}
