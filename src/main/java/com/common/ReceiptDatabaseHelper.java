/*
 * Opens the local customer_receipts database at version 1 and keeps its five tables holding every
 * expected column. onCreate and onUpgrade only create tables that are missing. The constructor,
 * the first time in a process, probes each expected column and adds any absent one with ALTER
 * TABLE. Each add*Columns method opens the writable database, which runs onCreate or onUpgrade
 * first when needed, and closes it after its batch.
 */
package com.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class ReceiptDatabaseHelper extends SQLiteOpenHelper {

        /**
         * This field is static, so the column upgrade runs only for the first helper built in the
         * process. Later helpers skip it, even with a different Context.
         */
        static boolean firstRun = true;

        public ReceiptDatabaseHelper(Context context) {
            // The file name is customer_receipts and the version is 1. Raising the version is what
            // makes the framework call onUpgrade on existing databases.
            super(context, "customer_receipts", null, 1);

            // upgrade helper
            if (firstRun == true) {
                // Cleared before the upgrades run, so an exception thrown below still stops later
                // helpers from retrying.
                firstRun = false;

                // upgrade tables
                addReceiptColumns();
                // The first of these opens the database, which creates all five tables on a fresh
                // install, so the later column probes find their tables.
                addDiscountColumns();
                addEntryColumns();
                upgradeAddedModifiers();
                upgradeRemovedModifiers();
            }
        }

        private void upgradeAddedModifiers() {
            // removed_modifiers uses this same column list, since both tables share one layout.
            addModifierColumns("added_modifiers");
        }

        private void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
            boolean addColumn = false;
            // querying a column that does not exist throws
            try {
                // A missing table also throws here. The ALTER below then fails as well and is
                // swallowed, so nothing changes.
                Cursor cursor = db.query(tableName, new String[]{columnName}, null, null, null, null, null);
                // The cursor is closed at once; only whether the query runs matters.
                if (cursor != null) { cursor.close(); }
            } catch (SQLiteException ex) {
                addColumn = true;
            }

            if (addColumn == true) {
                try {
                    // For table entries, column itemId and type INTEGER, this runs ALTER TABLE
                    // entries ADD COLUMN "itemId" INTEGER, quoting the column name but not the
                    // table. A failure is ignored, so a column that cannot be added stays missing
                    // without notice.
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN \"%s\" %s", tableName, columnName, columnType));
                } catch (SQLiteException ex) {
                }
            }
        }

        private void addModifierColumns(String tableName) {

            // getWritableDatabase hands back the helper's shared database object, so the close at
            // the end also closes any handle a caller took earlier from this helper.
            SQLiteDatabase db = this.getWritableDatabase();
            addColumnIfMissing(db, tableName, "receiptId", "INTEGER");
            addColumnIfMissing(db, tableName, "entryId", "INTEGER");
            addColumnIfMissing(db, tableName, "modifierId", "INTEGER");
            addColumnIfMissing(db, tableName, "couponId", "INTEGER");
            addColumnIfMissing(db, tableName, "couponName", "TEXT");
            addColumnIfMissing(db, tableName, "discountCode", "TEXT");
            addColumnIfMissing(db, tableName, "discountValue", "FLOAT");
            addColumnIfMissing(db, tableName, "price", "FLOAT");
            addColumnIfMissing(db, tableName, "name", "TEXT");
            // SQLite has no separate BOOLEAN type; this declared type gets numeric affinity, so
            // true and false are stored as integers.
            addColumnIfMissing(db, tableName, "modifierRefunded", "BOOLEAN");
            addColumnIfMissing(db, tableName, "modifierCount", "INTEGER");
            db.close();
        }

        private void addDiscountColumns() {

            // get database
            SQLiteDatabase db = this.getWritableDatabase();
            // These columns mirror the discounts CREATE statement without id, so both lists must
            // change together when a column is added.
            addColumnIfMissing(db, "discounts", "receiptId", "INTEGER");
            addColumnIfMissing(db, "discounts", "discountOrder", "INTEGER");
            addColumnIfMissing(db, "discounts", "couponId",  "INTEGER");
            addColumnIfMissing(db, "discounts", "discountCode", "TEXT");
            addColumnIfMissing(db, "discounts", "discountValue", "FLOAT");
            addColumnIfMissing(db, "discounts", "couponName", "TEXT");
            db.close();
        }

        private void addEntryColumns() {

            // get database
            SQLiteDatabase db = this.getWritableDatabase();
            // Matches the entries table in onCreate; FLOAT columns such as quantity get REAL
            // affinity in SQLite.
            addColumnIfMissing(db, "entries", "receiptId",  "INTEGER");
            addColumnIfMissing(db, "entries", "itemId", "INTEGER");
            addColumnIfMissing(db, "entries", "itemName", "TEXT");
            addColumnIfMissing(db, "entries", "quantity", "FLOAT");
            addColumnIfMissing(db, "entries", "itemCount", "FLOAT");
            addColumnIfMissing(db, "entries", "price", "FLOAT");
            addColumnIfMissing(db, "entries", "taxRate", "FLOAT");
            addColumnIfMissing(db, "entries", "couponId", "INTEGER");
            addColumnIfMissing(db, "entries", "couponName", "TEXT");
            addColumnIfMissing(db, "entries", "discountCode", "TEXT");
            addColumnIfMissing(db, "entries", "discountValue", "FLOAT");
            addColumnIfMissing(db, "entries", "entryRefunded", "BOOLEAN");
            db.close();
        }

        private void addReceiptColumns() {

            // get database
            SQLiteDatabase db = this.getWritableDatabase();
            // Matches customer_receipts in onCreate, where date is declared TEXT.
            addColumnIfMissing(db, "customer_receipts", "receiptNumber", "TEXT");
            addColumnIfMissing(db, "customer_receipts",  "couponId",  "INTEGER");
            addColumnIfMissing(db, "customer_receipts",  "couponName",  "TEXT");
            addColumnIfMissing(db, "customer_receipts", "discountCode", "TEXT");
            addColumnIfMissing(db, "customer_receipts", "discountValue", "FLOAT");
            addColumnIfMissing(db, "customer_receipts", "tag", "TEXT");
            addColumnIfMissing(db, "customer_receipts", "date", "TEXT");
            addColumnIfMissing(db, "customer_receipts", "taxExemptIdentifier",  "TEXT");
            addColumnIfMissing(db, "customer_receipts", "refunded", "BOOLEAN");
            db.close();
        }

        private void upgradeRemovedModifiers() {
            addModifierColumns("removed_modifiers");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // create tables
            db.execSQL("CREATE TABLE IF NOT EXISTS customer_receipts (\"id\" INTEGER PRIMARY KEY, \"receiptNumber\" TEXT, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"tag\" TEXT, \"date\" TEXT, \"taxExemptIdentifier\" TEXT, \"refunded\" BOOLEAN );");
            db.execSQL("CREATE TABLE IF NOT EXISTS discounts (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"discountOrder\" INTEGER, \"couponId\" INTEGER, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"couponName\" TEXT );");
            db.execSQL("CREATE TABLE IF NOT EXISTS entries (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"itemId\" INTEGER, \"itemName\" TEXT, \"quantity\" FLOAT, \"itemCount\" FLOAT, \"price\" FLOAT, \"taxRate\" FLOAT, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"entryRefunded\" BOOLEAN );");
            // Both modifier tables use one identical layout, the same one addModifierColumns
            // checks.
            db.execSQL("CREATE TABLE IF NOT EXISTS added_modifiers (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"entryId\" INTEGER, \"modifierId\" INTEGER, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"price\" FLOAT, \"name\" TEXT, \"modifierRefunded\" BOOLEAN, \"modifierCount\" INTEGER );");
            db.execSQL("CREATE TABLE IF NOT EXISTS removed_modifiers (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"entryId\" INTEGER, \"modifierId\" INTEGER, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"price\" FLOAT, \"name\" TEXT, \"modifierRefunded\" BOOLEAN, \"modifierCount\" INTEGER );");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // create tables if needed
            db.execSQL("CREATE TABLE IF NOT EXISTS customer_receipts (\"id\" INTEGER PRIMARY KEY, \"receiptNumber\" TEXT, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"tag\" TEXT, \"date\" TEXT, \"taxExemptIdentifier\" TEXT, \"refunded\" BOOLEAN );");
            db.execSQL("CREATE TABLE IF NOT EXISTS discounts (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"discountOrder\" INTEGER, \"couponId\" INTEGER, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"couponName\" TEXT );");
            db.execSQL("CREATE TABLE IF NOT EXISTS entries (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"itemId\" INTEGER, \"itemName\" TEXT, \"quantity\" FLOAT, \"itemCount\" FLOAT, \"price\" FLOAT, \"taxRate\" FLOAT, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"entryRefunded\" BOOLEAN );");
            db.execSQL("CREATE TABLE IF NOT EXISTS added_modifiers (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"entryId\" INTEGER, \"modifierId\" INTEGER, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"price\" FLOAT, \"name\" TEXT, \"modifierRefunded\" BOOLEAN, \"modifierCount\" INTEGER );");
            db.execSQL("CREATE TABLE IF NOT EXISTS removed_modifiers (\"id\" INTEGER PRIMARY KEY, \"receiptId\" INTEGER, \"entryId\" INTEGER, \"modifierId\" INTEGER, \"couponId\" INTEGER, \"couponName\" TEXT, \"discountCode\" TEXT, \"discountValue\" FLOAT, \"price\" FLOAT, \"name\" TEXT, \"modifierRefunded\" BOOLEAN, \"modifierCount\" INTEGER );");

        }
    }
