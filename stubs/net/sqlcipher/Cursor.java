/*
 * Stand-in for net.sqlcipher.Cursor of the SQLCipher for Android library (encrypted SQLite), which no
 * registry serves for a JVM build. Like the real one it is an android.database.Cursor, so the app can pass
 * it wherever Android expects a cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
