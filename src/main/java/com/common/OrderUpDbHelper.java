package com.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "order_up" database at version 1. The first instance in a process also adds the
 * ticket_number column if it is missing.
 */
public class OrderUpDbHelper extends SQLiteOpenHelper {
    /**
     * Static, so the schema check runs once per process unless adding the column fails.
     */
    static boolean schemaChecked = true;

    public OrderUpDbHelper(Context context) {
        super(context, "order_up", null, 1);

        if (schemaChecked) {
            // Cleared before the upgrade; a failed column add sets it again so a later instance retries.
            schemaChecked = false;
            upgradeSchema();
        }
    }

    /**
     * getWritableDatabase runs onCreate on a new file. On an existing file, only the missing
     * column is added.
     */
    private void upgradeSchema() {
        SQLiteDatabase db = getWritableDatabase();

        addColumnIfMissing(db, "order_up", "ticket_number", "TEXT");

        db.close();
    }

    private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String columnType) {
        boolean isColumnMissing = true;

        try {
            // Probes by selecting the column. A SQLiteException means the column, or the table
            // itself, is absent.
            Cursor cursor = db.query(table, new String[]{column}, null, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
            isColumnMissing = false;
        } catch (SQLiteException ex) {}

        if (isColumnMissing) {
            try {
                // Identifiers are formatted straight into the SQL, so only fixed names may be
                // passed here. A failed ALTER leaves the check to be run again by the next instance.
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN \"%s\" %s", table, column, columnType));
            }
            catch (SQLiteException ex) {
                schemaChecked = true;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS order_up (\"id\" INTEGER PRIMARY KEY, \"ticket_number\" TEXT );");
    }

    /**
     * Only creates the table if it is absent. Existing columns are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE IF NOT EXISTS order_up (\"id\" INTEGER PRIMARY KEY, \"ticket_number\" TEXT );");
    }
}
