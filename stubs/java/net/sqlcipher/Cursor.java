// Stand-in for SQLCipher's net.sqlcipher.Cursor (the native library can't load on a JVM):
// the cursor type AccountDb hands out, here a plain android.database cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
