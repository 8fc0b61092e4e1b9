package net.zetetic.database.sqlcipher;

/**
 * Stand-in for SQLCipher's database hook: called with the connection it may run statements on.
 */
public interface SQLiteDatabaseHook {
    void e(SQLiteConnection connection);
}
