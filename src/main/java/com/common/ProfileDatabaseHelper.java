/*
 * Opens the profiles SQLite database at version 5, whose store_profiles table holds per-store
 * profile and card display fields. onCreate and onUpgrade both create the table only when it is
 * missing. The first helper built in the process also runs setupSchema, adding any listed column
 * an existing table lacks; later instances skip it.
 */
package com.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Utility class to manage database of profile information
 */
public class ProfileDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Static, so the schema check runs once per process, not once per instance.
	 */
	static boolean initialized = true;

	public ProfileDatabaseHelper(Context context) {
        super(context, "profiles", null, 5);
        if (initialized) {
			initialized = false;
			setupSchema();
		}
    }

	private void setupSchema() {
		// Opening the writable database runs onCreate or onUpgrade as needed, so the table exists
		// before columns are probed.
		SQLiteDatabase db = getWritableDatabase();
		
		addColumnIfMissing(db, "store_profiles", "store_guid", "TEXT");
		addColumnIfMissing(db, "store_profiles", "profileIdentifier", "TEXT");
		addColumnIfMissing(db, "store_profiles", "profileDisplayString", "TEXT");
		addColumnIfMissing(db, "store_profiles", "phoneNumber", "TEXT");
		addColumnIfMissing(db, "store_profiles", "cardType", "TEXT");
		addColumnIfMissing(db, "store_profiles", "cardLastFour", "TEXT");
		addColumnIfMissing(db, "store_profiles", "cardExpDate", "TEXT");
		
		db.close();
	}
	
	private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
    	Cursor cursor = null;
    	
    	boolean addColumn = false;
    	try {
    		// Querying a missing column throws SQLiteException, which triggers the add; a
    		// successful query just closes the cursor.
    		cursor = db.query(table, new String[] { column }, null, null, null, null, null);
    		if (cursor != null) {
    			cursor.close();
    		}
    	} catch (SQLiteException e) {
    		addColumn = true;
    	}
    	
    	if (addColumn) {
    		try {
    			// A failed ALTER TABLE is ignored, leaving the table as it is.
    			db.execSQL(String.format("ALTER TABLE %s ADD COLUMN \"%s\" %s", table, column, type));
    		} catch (SQLiteException e) {
    			// ignore
    		}
    	}
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS store_profiles (" +
				"\"id\" INTEGER PRIMARY KEY, " +
				"\"store_guid\" TEXT, " +
				"\"profileIdentifier\" TEXT, " +
				"\"profileDisplayString\" TEXT, " +
				"\"phoneNumber\" TEXT, " +
				"\"cardType\" TEXT, " +
				"\"cardLastFour\" TEXT, " +
				"\"cardExpDate\" TEXT " +
				");";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		

		// Existing rows are kept; columns missing from an older table are added by setupSchema.
		String sql = "CREATE TABLE IF NOT EXISTS store_profiles (" +
				"\"id\" INTEGER PRIMARY KEY, " +
				"\"store_guid\" TEXT, " +
				"\"profileIdentifier\" TEXT, " +
				"\"profileDisplayString\" TEXT, " +
				"\"phoneNumber\" TEXT, " +
				"\"cardType\" TEXT, " +
				"\"cardLastFour\" TEXT, " +
				"\"cardExpDate\" TEXT " +
				");";

		db.execSQL(sql);
	}

}
