/*
 * Defines and migrates a local SQLite database named "data" with three tables: app_assets, whose
 * columns hold image ids, visibility flags, colour integers, text, titles and positions named
 * after on-screen buttons, plus images and giftCards, which store BLOB data. SQLiteOpenHelper
 * calls onCreate when the database file has no schema yet and onUpgrade when the stored version is
 * below 10. onUpgrade probes app_assets one column at a time through columnExists and adds each
 * absent column with ALTER TABLE. It then runs the same three CREATE TABLE IF NOT EXISTS
 * statements that onCreate uses. Those CREATE statements must stay identical in both methods, or
 * fresh and migrated databases end up with different layouts.
 */
package com.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Callers reach the database through the inherited getReadableDatabase or getWritableDatabase. The
 * first such call on a device decides whether onCreate or onUpgrade runs, so neither method should
 * be called directly.
 */
public class AssetDatabaseHelper extends SQLiteOpenHelper{

	
	
	// Returns true if the table has the given column, and also when the query fails, as for a
	// missing table, which the trailing CREATE in onUpgrade then builds with every column.
	private boolean columnExists(final SQLiteDatabase db, final String table, final String column)
	{
		// Declared outside the try so the finally block can close it; it stays null when rawQuery
		// throws before returning a cursor.
		Cursor cursor = null;
		
		try
		{
			// LIMIT 0 makes SQLite return no rows while the cursor still reports the table's full
			// column list, so the probe reads only the schema, however many rows the table holds.
			// The table name is joined into the SQL text rather than bound, because SQLite
			// placeholders cannot stand for identifiers; every caller in this class passes the
			// literal "app_assets".
			String query = "SELECT * FROM " + table + " LIMIT 0";
			
			// The selection arguments are null because the query has no ? placeholders.
			cursor = db.rawQuery(query,  null);
			
			// getColumnIndex matches by column name and returns -1 when no such column exists. For
			// example, probing "cornerRadius" on a table built before that column was added gives
			// -1, so this method returns false and onUpgrade issues the matching ALTER TABLE.
			int index  = cursor.getColumnIndex(column);
			
			// Any index of 0 or more means the column is present, whatever its position in the
			// table.
			if(index == -1)
				return false;
			
			return true;
				
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			// The finally block runs on every path, including both early returns inside the try,
			// so the cursor is released in each case. The null check covers a rawQuery that threw
			// before assigning the cursor.
			if(cursor != null)
				cursor.close();
		}
		
		// This line is reached only through the catch block, because both branches inside the try
		// return. Returning true here makes the caller skip the ALTER TABLE for that column.
		return true;
	}
	
	
	/**
	 * The constructor does not open or create the file; SQLiteOpenHelper defers that to the first
	 * get*Database call. Raising the version passed here makes every installed database at a lower
	 * version run onUpgrade on its next open.
	 */
	public AssetDatabaseHelper(Context context) {
		// "data" is the database file name, null selects the default cursor factory, and 10 is the
		// schema version written to the file after onCreate or onUpgrade completes.
		super(context, "data", null, 10);

	}

	

	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if any of the three statements fails,
	 * none of the tables is kept and the version is not recorded.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	
		// id is INTEGER PRIMARY KEY, which in SQLite is an alias for the rowid, so inserting a row
		// without an id gets the next free value. The image id columns have no DEFAULT, so they
		// read NULL unless written. The visibility flags default to TRUE, useFrostedBackgrounds to
		// FALSE, and buttonHeight and cornerRadius to 0. The position columns default to the
		// distinct values 1 to 11. BOOLEAN is not a separate SQLite type; it gets numeric
		// affinity, so the flags are stored as integers. In 'I''m Here' the doubled quote is SQL's
		// escape for an apostrophe inside a string literal.
		db.execSQL("CREATE TABLE IF NOT EXISTS app_assets (\"id\" INTEGER PRIMARY KEY, \"company\" TEXT , \"backgroundImageId\" INTEGER , \"homeBackgroundImageId\" INTEGER , \"logoImageId\" INTEGER , \"aboutButtonImageId\" INTEGER , \"aboutButtonDownImageId\" INTEGER , \"webButtonImageId\" INTEGER , \"webButtonDownImageId\" INTEGER , \"locationsButtonImageId\" INTEGER , \"locationsButtonDownImageId\" INTEGER , \"orderNowButtonImageId\" INTEGER , \"orderNowButtonDownImageId\" INTEGER , \"loginButtonImageId\" INTEGER , \"loginButtonDownImageId\" INTEGER , \"logoutButtonImageId\" INTEGER , \"logoutButtonDownImageId\" INTEGER , \"offersButtonImageId\" INTEGER , \"offersButtonDownImageId\" INTEGER , \"backgroundColorInt\" INTEGER , \"textColorInt\" INTEGER , \"buttonBackgroundColorInt\" INTEGER , \"buttonDownColorInt\" INTEGER , \"buttonTextColorInt\" INTEGER , \"buttonAlignment\" TEXT , \"aboutText\" TEXT , \"webUrl\" TEXT , \"useFrostedBackgrounds\" BOOLEAN DEFAULT FALSE , \"backgroundImageLargeId\" INTEGER , \"homeBackgroundImageLargeId\" INTEGER , \"offersUrl\" TEXT , \"offersUrlHeight\" INTEGER , \"offersBadgeImageId\" INTEGER , \"settingsButtonImageId\" INTEGER , \"settingsButtonDownImageId\" INTEGER , \"deviceToDeviceButtonImageId\" INTEGER , \"deviceToDeviceButtonDownImageId\" INTEGER , \"myOrdersButtonImageId\" INTEGER , \"myOrdersButtonDownImageId\" INTEGER , \"imHereButtonImageId\" INTEGER , \"imHereButtonDownImageId\" INTEGER , \"backgroundImageVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageVisible\" BOOLEAN DEFAULT TRUE , \"logoImageVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"webButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"webButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"backgroundImageLargeVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageLargeVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"backgroundImageAltId\" INTEGER , \"homeBackgroundImageAltId\" INTEGER , \"logoImageAltId\" INTEGER , \"aboutButtonImageAltId\" INTEGER , \"aboutButtonDownImageAltId\" INTEGER , \"webButtonImageAltId\" INTEGER , \"webButtonDownImageAltId\" INTEGER , \"locationsButtonImageAltId\" INTEGER , \"locationsButtonDownImageAltId\" INTEGER , \"orderNowButtonImageAltId\" INTEGER , \"orderNowButtonDownImageAltId\" INTEGER , \"loginButtonImageAltId\" INTEGER , \"loginButtonDownImageAltId\" INTEGER , \"logoutButtonImageAltId\" INTEGER , \"logoutButtonDownImageAltId\" INTEGER , \"offersButtonImageAltId\" INTEGER , \"offersButtonDownImageAltId\" INTEGER , \"backgroundImageLargeAltId\" INTEGER , \"homeBackgroundImageLargeAltId\" INTEGER , \"settingsButtonImageAltId\" INTEGER , \"settingsButtonDownImageAltId\" INTEGER , \"deviceToDeviceButtonImageAltId\" INTEGER , \"deviceToDeviceButtonDownImageAltId\" INTEGER , \"myOrdersButtonImageAltId\" INTEGER , \"myOrdersButtonDownImageAltId\" INTEGER , \"imHereButtonImageAltId\" INTEGER , \"imHereButtonDownImageAltId\" INTEGER , \"backgroundImageAltVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageAltVisible\" BOOLEAN DEFAULT TRUE , \"logoImageAltVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"webButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"webButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"backgroundImageLargeAltVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageLargeAltVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"buttonHeight\" INTEGER DEFAULT 0 , \"cornerRadius\" INTEGER DEFAULT 0 , \"offersButtonTitle\" TEXT DEFAULT 'Offers' , \"aboutButtonTitle\" TEXT DEFAULT 'About' , \"locationsButtonTitle\" TEXT DEFAULT 'Locations' , \"webButtonTitle\" TEXT DEFAULT 'Web' , \"orderNowButtonTitle\" TEXT DEFAULT 'Order Now' , \"loginButtonTitle\" TEXT DEFAULT 'Login' , \"logoutButtonTitle\" TEXT DEFAULT 'Logout' , \"settingsButtonTitle\" TEXT DEFAULT 'Settings' , \"deviceToDeviceButtonTitle\" TEXT DEFAULT 'Device to Store' , \"imHereButtonTitle\" TEXT DEFAULT 'I''m Here' , \"myOrdersButtonTitle\" TEXT DEFAULT 'My Orders' , \"offersButtonPosition\" INTEGER DEFAULT 1 , \"aboutButtonPosition\" INTEGER DEFAULT 2 , \"locationsButtonPosition\" INTEGER DEFAULT 3 , \"webButtonPosition\" INTEGER DEFAULT 4 , \"orderNowButtonPosition\" INTEGER DEFAULT 5 , \"loginButtonPosition\" INTEGER DEFAULT 6 , \"logoutButtonPosition\" INTEGER DEFAULT 7 , \"settingsButtonPosition\" INTEGER DEFAULT 8 , \"deviceToDeviceButtonPosition\" INTEGER DEFAULT 9 , \"imHereButtonPosition\" INTEGER DEFAULT 10 , \"myOrdersButtonPosition\" INTEGER DEFAULT 11  );");
		
		// In images, id is the rowid alias while image_id is a plain TEXT column with no
		// uniqueness constraint, so two rows may share the same image_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS images (\"id\" INTEGER PRIMARY KEY , \"image_id\" TEXT , \"image\" BLOB );");

		// In giftCards, image_id is the INTEGER PRIMARY KEY and so the rowid alias. Unlike
		// images.image_id it is numeric and unique, so inserting a second row with the same value
		// fails unless the insert uses a conflict strategy.
		db.execSQL("CREATE TABLE IF NOT EXISTS giftCards (\"image_id\" INTEGER PRIMARY KEY , \"cardNumber\" TEXT , \"image\" BLOB );");
		
	}

	/**
	 * oldVersion and newVersion are never read; every probe runs on each upgrade, so a database at
	 * any older version reaches the same layout. This method runs inside the helper's transaction.
	 * If any ALTER throws, all columns added so far are rolled back, the stored version stays old,
	 * and the whole pass repeats on the next open. Each column costs one schema probe plus, when
	 * absent, one ALTER. SQLite appends added columns to the end of the table, in the order of the
	 * statements below. A migrated table's column order can therefore differ from the CREATE
	 * order, so rows are best read by column name.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
		
		// An added buttonAlignment column gets DEFAULT 'Right', but the CREATE statements declare
		// it with no default. On a migrated table, existing rows and rows inserted without this
		// column read 'Right'; on a freshly created table they read NULL.
		if(!columnExists(db, "app_assets", "buttonAlignment"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN buttonAlignment TEXT DEFAULT 'Right'");
		
		// The button image id columns added from here on get DEFAULT 0, while the CREATE
		// statements give them no default. On migrated tables, unset values therefore read 0
		// instead of NULL. Only the id columns named in these checks are probed; others, such as
		// aboutButtonImageId or offersBadgeImageId, are left as the existing table has them.
		if(!columnExists(db, "app_assets", "settingsButtonImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonImageId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "settingsButtonDownImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonDownImageId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonImageId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonDownImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonDownImageId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonImageId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonDownImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonDownImageId INTEGER DEFAULT 0");
		
		// The imHere id pair follows the same pattern as the settings, deviceToDevice and myOrders
		// pairs above. Each probe and ALTER stands alone, so a table that already has
		// imHereButtonImageId but lacks the Down column gets only the second ALTER.
		if(!columnExists(db, "app_assets", "imHereButtonImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonImageId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "imHereButtonDownImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonDownImageId INTEGER DEFAULT 0");
		
		// The visibility flags added here use DEFAULT TRUE, matching the CREATE statements, so
		// existing rows read true for every flag that did not exist before the upgrade.
		if(!columnExists(db, "app_assets", "backgroundImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN backgroundImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "homeBackgroundImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN homeBackgroundImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "logoImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoImageVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "aboutButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "aboutButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "webButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "webButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "locationsButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "locationsButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "orderNowButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "orderNowButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		// The login and logout flags are probed like the rest. A table missing any subset of these
		// columns gains just that subset, because a present column makes its check false.
		if(!columnExists(db, "app_assets", "loginButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "loginButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "logoutButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "logoutButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "offersButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "offersButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		// The Large background flags are added alongside the button flags, with the same TRUE
		// default.
		if(!columnExists(db, "app_assets", "backgroundImageLargeVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN backgroundImageLargeVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "homeBackgroundImageLargeVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN homeBackgroundImageLargeVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "settingsButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "settingsButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "imHereButtonImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonImageVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "imHereButtonDownImageVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonDownImageVisible BOOLEAN DEFAULT TRUE");
		
		// The Alt image id columns get DEFAULT 0 here and no default in the CREATE statements, the
		// same difference as the primary id columns above.
		if(!columnExists(db, "app_assets", "backgroundImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN backgroundImageAltId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "homeBackgroundImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN homeBackgroundImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "logoImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoImageAltId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "aboutButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "aboutButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonDownImageAltId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "webButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "webButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonDownImageAltId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "locationsButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "locationsButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonDownImageAltId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "orderNowButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "orderNowButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonDownImageAltId INTEGER DEFAULT 0");
		
		// loginButtonImageId and loginButtonDownImageId are probed here among the Alt ids, unlike
		// the other primary button id columns. If absent, they are appended after
		// orderNowButtonDownImageAltId, so their position in a migrated table differs from the
		// CREATE order.
		if(!columnExists(db, "app_assets", "loginButtonImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonImageId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "loginButtonDownImageId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonDownImageId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "loginButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "loginButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonDownImageAltId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "logoutButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "logoutButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonDownImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "offersButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "offersButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonDownImageAltId INTEGER DEFAULT 0");
		
		// The Large background Alt ids follow the same DEFAULT 0 rule as the button Alt ids.
		if(!columnExists(db, "app_assets", "backgroundImageLargeAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN backgroundImageLargeAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "homeBackgroundImageLargeAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN homeBackgroundImageLargeAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "settingsButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "settingsButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonDownImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonDownImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonDownImageAltId INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "imHereButtonImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonImageAltId INTEGER DEFAULT 0");
		
		
		if(!columnExists(db, "app_assets", "imHereButtonDownImageAltId"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonDownImageAltId INTEGER DEFAULT 0");
		
		// The Alt visibility flags default to TRUE, as in the CREATE statements, so rows that
		// existed before the upgrade read them as true.
		if(!columnExists(db, "app_assets", "backgroundImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN backgroundImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "homeBackgroundImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN homeBackgroundImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "logoImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoImageAltVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "aboutButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "aboutButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "webButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "webButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "locationsButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "locationsButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "orderNowButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "orderNowButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "loginButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "loginButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "logoutButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "logoutButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "offersButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "offersButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "backgroundImageLargeAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN backgroundImageLargeAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "homeBackgroundImageLargeAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN homeBackgroundImageLargeAltVisible BOOLEAN DEFAULT TRUE");
		
		// The settings, deviceToDevice, myOrders and imHere Alt flags are the last flag group;
		// each one is still probed and added on its own.
		if(!columnExists(db, "app_assets", "settingsButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "settingsButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		if(!columnExists(db, "app_assets", "imHereButtonImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonImageAltVisible BOOLEAN DEFAULT TRUE");
		
		
		if(!columnExists(db, "app_assets", "imHereButtonDownImageAltVisible"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonDownImageAltVisible BOOLEAN DEFAULT TRUE");
		
		
		// buttonHeight and cornerRadius get DEFAULT 0 here, the same default the CREATE statements
		// give them.
		if(!columnExists(db, "app_assets", "buttonHeight"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN buttonHeight INTEGER DEFAULT 0");
		
		if(!columnExists(db, "app_assets", "cornerRadius"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN cornerRadius INTEGER DEFAULT 0");
		
		// The title columns get the same text defaults as the CREATE statements. Rows present
		// before the upgrade therefore show these titles until the app writes other values.
		if(!columnExists(db, "app_assets", "offersButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonTitle TEXT DEFAULT 'Offers'");
		
		if(!columnExists(db, "app_assets", "aboutButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonTitle TEXT DEFAULT 'About'");
		
		if(!columnExists(db, "app_assets", "locationsButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonTitle TEXT DEFAULT 'Locations'");
		
		if(!columnExists(db, "app_assets", "webButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonTitle TEXT DEFAULT 'Web'");
		
		if(!columnExists(db, "app_assets", "orderNowButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonTitle TEXT DEFAULT 'Order Now'");
		
		if(!columnExists(db, "app_assets", "loginButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonTitle TEXT DEFAULT 'Login'");
		
		if(!columnExists(db, "app_assets", "logoutButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonTitle TEXT DEFAULT 'Logout'");
		
		if(!columnExists(db, "app_assets", "settingsButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonTitle TEXT DEFAULT 'Settings'");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonTitle TEXT DEFAULT 'Device to Store'");
		
		// The doubled apostrophe in 'I''m Here' escapes a quote inside the SQL string literal.
		// Without the doubling, the literal would end early and the statement would fail, rolling
		// back the whole upgrade.
		if(!columnExists(db, "app_assets", "imHereButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonTitle TEXT DEFAULT 'I''m Here'");
		
		if(!columnExists(db, "app_assets", "myOrdersButtonTitle"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonTitle TEXT DEFAULT 'My Orders'");
		
		// The position defaults match the CREATE statements. Example: a table missing all eleven
		// position columns gets eleven ALTERs, and each existing row then reads offers 1, about 2,
		// locations 3, web 4, orderNow 5, login 6, logout 7, settings 8, deviceToDevice 9, imHere
		// 10 and myOrders 11.
		if(!columnExists(db, "app_assets", "offersButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN offersButtonPosition INTEGER DEFAULT 1");
		
		if(!columnExists(db, "app_assets", "aboutButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN aboutButtonPosition INTEGER DEFAULT 2");
		
		if(!columnExists(db, "app_assets", "locationsButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN locationsButtonPosition INTEGER DEFAULT 3");
		
		if(!columnExists(db, "app_assets", "webButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN webButtonPosition INTEGER DEFAULT 4");
		
		if(!columnExists(db, "app_assets", "orderNowButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN orderNowButtonPosition INTEGER DEFAULT 5");
		
		if(!columnExists(db, "app_assets", "loginButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN loginButtonPosition INTEGER DEFAULT 6");
		
		if(!columnExists(db, "app_assets", "logoutButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN logoutButtonPosition INTEGER DEFAULT 7");
		
		if(!columnExists(db, "app_assets", "settingsButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN settingsButtonPosition INTEGER DEFAULT 8");
		
		if(!columnExists(db, "app_assets", "deviceToDeviceButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN deviceToDeviceButtonPosition INTEGER DEFAULT 9");
		
		if(!columnExists(db, "app_assets", "imHereButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN imHereButtonPosition INTEGER DEFAULT 10");
		
		// myOrdersButtonPosition is the last column probed. Any new app_assets column needs both a
		// check here and an entry in both CREATE statements so migrated and fresh databases stay
		// alike.
		if(!columnExists(db, "app_assets", "myOrdersButtonPosition"))
			db.execSQL("ALTER TABLE app_assets ADD COLUMN myOrdersButtonPosition INTEGER DEFAULT 11");
		
		
		
		// When app_assets already exists, IF NOT EXISTS makes this a no-op and the ALTERs above
		// have completed it. When the table is absent, every probe above returned true without
		// touching it, and this statement builds it with all columns and their CREATE defaults.
		// The text must stay the same as the statement in onCreate.
		db.execSQL("CREATE TABLE IF NOT EXISTS app_assets (\"id\" INTEGER PRIMARY KEY, \"company\" TEXT , \"backgroundImageId\" INTEGER , \"homeBackgroundImageId\" INTEGER , \"logoImageId\" INTEGER , \"aboutButtonImageId\" INTEGER , \"aboutButtonDownImageId\" INTEGER , \"webButtonImageId\" INTEGER , \"webButtonDownImageId\" INTEGER , \"locationsButtonImageId\" INTEGER , \"locationsButtonDownImageId\" INTEGER , \"orderNowButtonImageId\" INTEGER , \"orderNowButtonDownImageId\" INTEGER , \"loginButtonImageId\" INTEGER , \"loginButtonDownImageId\" INTEGER , \"logoutButtonImageId\" INTEGER , \"logoutButtonDownImageId\" INTEGER , \"offersButtonImageId\" INTEGER , \"offersButtonDownImageId\" INTEGER , \"backgroundColorInt\" INTEGER , \"textColorInt\" INTEGER , \"buttonBackgroundColorInt\" INTEGER , \"buttonDownColorInt\" INTEGER , \"buttonTextColorInt\" INTEGER , \"buttonAlignment\" TEXT , \"aboutText\" TEXT , \"webUrl\" TEXT , \"useFrostedBackgrounds\" BOOLEAN DEFAULT FALSE , \"backgroundImageLargeId\" INTEGER , \"homeBackgroundImageLargeId\" INTEGER , \"offersUrl\" TEXT , \"offersUrlHeight\" INTEGER , \"offersBadgeImageId\" INTEGER , \"settingsButtonImageId\" INTEGER , \"settingsButtonDownImageId\" INTEGER , \"deviceToDeviceButtonImageId\" INTEGER , \"deviceToDeviceButtonDownImageId\" INTEGER , \"myOrdersButtonImageId\" INTEGER , \"myOrdersButtonDownImageId\" INTEGER , \"imHereButtonImageId\" INTEGER , \"imHereButtonDownImageId\" INTEGER , \"backgroundImageVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageVisible\" BOOLEAN DEFAULT TRUE , \"logoImageVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"webButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"webButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"backgroundImageLargeVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageLargeVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonImageVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonDownImageVisible\" BOOLEAN DEFAULT TRUE , \"backgroundImageAltId\" INTEGER , \"homeBackgroundImageAltId\" INTEGER , \"logoImageAltId\" INTEGER , \"aboutButtonImageAltId\" INTEGER , \"aboutButtonDownImageAltId\" INTEGER , \"webButtonImageAltId\" INTEGER , \"webButtonDownImageAltId\" INTEGER , \"locationsButtonImageAltId\" INTEGER , \"locationsButtonDownImageAltId\" INTEGER , \"orderNowButtonImageAltId\" INTEGER , \"orderNowButtonDownImageAltId\" INTEGER , \"loginButtonImageAltId\" INTEGER , \"loginButtonDownImageAltId\" INTEGER , \"logoutButtonImageAltId\" INTEGER , \"logoutButtonDownImageAltId\" INTEGER , \"offersButtonImageAltId\" INTEGER , \"offersButtonDownImageAltId\" INTEGER , \"backgroundImageLargeAltId\" INTEGER , \"homeBackgroundImageLargeAltId\" INTEGER , \"settingsButtonImageAltId\" INTEGER , \"settingsButtonDownImageAltId\" INTEGER , \"deviceToDeviceButtonImageAltId\" INTEGER , \"deviceToDeviceButtonDownImageAltId\" INTEGER , \"myOrdersButtonImageAltId\" INTEGER , \"myOrdersButtonDownImageAltId\" INTEGER , \"imHereButtonImageAltId\" INTEGER , \"imHereButtonDownImageAltId\" INTEGER , \"backgroundImageAltVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageAltVisible\" BOOLEAN DEFAULT TRUE , \"logoImageAltVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"aboutButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"webButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"webButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"locationsButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"orderNowButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"loginButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"logoutButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"offersButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"backgroundImageLargeAltVisible\" BOOLEAN DEFAULT TRUE , \"homeBackgroundImageLargeAltVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"settingsButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"deviceToDeviceButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"myOrdersButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonImageAltVisible\" BOOLEAN DEFAULT TRUE , \"imHereButtonDownImageAltVisible\" BOOLEAN DEFAULT TRUE , \"buttonHeight\" INTEGER DEFAULT 0 , \"cornerRadius\" INTEGER DEFAULT 0 , \"offersButtonTitle\" TEXT DEFAULT 'Offers' , \"aboutButtonTitle\" TEXT DEFAULT 'About' , \"locationsButtonTitle\" TEXT DEFAULT 'Locations' , \"webButtonTitle\" TEXT DEFAULT 'Web' , \"orderNowButtonTitle\" TEXT DEFAULT 'Order Now' , \"loginButtonTitle\" TEXT DEFAULT 'Login' , \"logoutButtonTitle\" TEXT DEFAULT 'Logout' , \"settingsButtonTitle\" TEXT DEFAULT 'Settings' , \"deviceToDeviceButtonTitle\" TEXT DEFAULT 'Device to Store' , \"imHereButtonTitle\" TEXT DEFAULT 'I''m Here' , \"myOrdersButtonTitle\" TEXT DEFAULT 'My Orders' , \"offersButtonPosition\" INTEGER DEFAULT 1 , \"aboutButtonPosition\" INTEGER DEFAULT 2 , \"locationsButtonPosition\" INTEGER DEFAULT 3 , \"webButtonPosition\" INTEGER DEFAULT 4 , \"orderNowButtonPosition\" INTEGER DEFAULT 5 , \"loginButtonPosition\" INTEGER DEFAULT 6 , \"logoutButtonPosition\" INTEGER DEFAULT 7 , \"settingsButtonPosition\" INTEGER DEFAULT 8 , \"deviceToDeviceButtonPosition\" INTEGER DEFAULT 9 , \"imHereButtonPosition\" INTEGER DEFAULT 10 , \"myOrdersButtonPosition\" INTEGER DEFAULT 11  );");
		
		// The images table is never probed for columns, so an existing images table keeps whatever
		// columns it already has; this statement only creates it when missing.
		db.execSQL("CREATE TABLE IF NOT EXISTS images (\"id\" INTEGER PRIMARY KEY , \"image_id\" TEXT , \"image\" BLOB );");
		// giftCards is handled the same way: created with its full column set if absent, otherwise
		// left as it is.
		db.execSQL("CREATE TABLE IF NOT EXISTS giftCards (\"image_id\" INTEGER PRIMARY KEY , \"cardNumber\" TEXT , \"image\" BLOB );");

	}

}
