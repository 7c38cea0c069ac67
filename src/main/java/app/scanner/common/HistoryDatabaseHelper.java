/*
 * Stores scan history in one SQLite table in barcode_scanner_history.db: saveItem inserts a
 * HistoryItem as a row, and hasHistory reports whether any row exists. Each call opens the
 * database, keeps it in the shared sqLiteDatabase field, and closes it before returning, so no
 * connection stays open between calls.
 */
package app.scanner.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase sqLiteDatabase;


    public HistoryDatabaseHelper(Context context) {
        // Schema version 1 with the default cursor factory; a higher version number makes
        // SQLiteOpenHelper call onUpgrade.
        super(context, "barcode_scanner_history.db", null, 1);
    }

    public void saveItem(HistoryItem historyItem) {
        sqLiteDatabase = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TEXT", historyItem.text);
        contentValues.put("FORMAT", historyItem.format);
        contentValues.put("DISPLAY", historyItem.display);
        contentValues.put("TYPE", historyItem.type);
        contentValues.put("TIMESTAMP", historyItem.timestamp);
        // ID is left out so that AUTOINCREMENT assigns it.
        sqLiteDatabase.insert("HISTORY", null, contentValues);
        sqLiteDatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE HISTORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, TEXT TEXT, FORMAT TEXT, DISPLAY TEXT, TYPE TEXT, TIMESTAMP TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading discards all saved history, then recreates the same schema as onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS HISTORY");
        sqLiteDatabase.execSQL("CREATE TABLE HISTORY (ID INTEGER PRIMARY KEY AUTOINCREMENT, TEXT TEXT, FORMAT TEXT, DISPLAY TEXT, TYPE TEXT, TIMESTAMP TEXT);");
    }

    public boolean hasHistory() {
        sqLiteDatabase = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Selects every column of every row just to read the count; the finally block closes
            // the cursor and database on both return paths.
            cursor = sqLiteDatabase.query("HISTORY", null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                return true;
            }
            closeQuietly(cursor, sqLiteDatabase);
            return false;
        } finally {
            closeQuietly(cursor, sqLiteDatabase);
        }
    }

    public static void closeQuietly(Cursor cursor, SQLiteDatabase sqLiteDatabase) {
        if (cursor != null) {
            cursor.close();
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }

}
