/*
 * Opens, and on first use creates, the local SQLite database of coffee machines under one fixed
 * file name at schema version 1. Its onCreate builds nine tables in one pass. Machine rows are
 * keyed by address, and the other machine-bound tables carry that value in their machine column.
 */
package app.lordenix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The schema of the machine database that {@link MachineDatabase} reads and writes: machines, their
 * profiles and recipes, the parameters, alarms and actions waiting to be sent, and the ingredient
 * and recipe defaults. The unique keys are those the replacing inserts rely on.
 */
class EcamDbHelper extends SQLiteOpenHelper {
	private static final String NAME = "ecam_machines.db";
	private static final int VERSION = 1;

	EcamDbHelper(Context context) {
		// No cursor factory is passed, so queries get the platform's default cursors. The file is
		// created on the first request for a readable or writable database, not here.
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Address is the only unique column, so a second row for the same address is rejected or,
		// with a replacing insert, overwrites the first.
		db.execSQL("CREATE TABLE ecam_machines (address TEXT UNIQUE, name TEXT, _original_name TEXT, _product_code TEXT, model_name TEXT, type TEXT, app_model_id TEXT, serial_number TEXT, protocol_version INTEGER, software_version INTEGER, selected_profile INTEGER, names_checksum INTEGER, custom_recipes_qty_checksum INTEGER, pin TEXT, synchronized INTEGER, connection_type TEXT)");
		db.execSQL("CREATE TABLE profiles (_id INTEGER, machine TEXT, name TEXT, image_index INTEGER, recipes_qty_checksum INTEGER, UNIQUE (machine, _id))");
		db.execSQL("CREATE TABLE recipes_data (_id INTEGER, machine TEXT, profile INTEGER, recipe_id INTEGER, name TEXT, image_index INTEGER, coffee_quantity INTEGER, milk_quantity INTEGER, taste INTEGER, inversion INTEGER, customized INTEGER, UNIQUE (machine, profile, _id))");
		db.execSQL("CREATE TABLE recipe_ingredient_values (machine TEXT, profile INTEGER, recipe_id INTEGER, ingredient_id INTEGER, ingredient_value INTEGER, UNIQUE (machine, profile, recipe_id, ingredient_id))");
		// Timestamp is part of the key, so one parameter of a machine is kept once per timestamp,
		// as a history of values.
		db.execSQL("CREATE TABLE parameters (machine TEXT, paramIndex INTEGER, value INTEGER, timestamp INTEGER, synchronized INTEGER, UNIQUE (machine, paramIndex, timestamp))");
		// Alarms and actions have no unique key, so identical rows can pile up.
		db.execSQL("CREATE TABLE alarms (machine TEXT, value INTEGER, timestamp INTEGER, synchronized INTEGER)");
		db.execSQL("CREATE TABLE actions (machine TEXT, action_id INTEGER, additional_data TEXT, timestamp INTEGER, synchronized INTEGER)");
		db.execSQL("CREATE TABLE ingredient_entry (ingredient_id INTEGER UNIQUE, ingredient_length INTEGER, ingredient_description TEXT)");
		db.execSQL("CREATE TABLE recipes_defaults (model_name TEXT, recipe_id INTEGER, ingredient_id INTEGER, ingredient_def INTEGER, ingredient_min INTEGER, ingredient_max INTEGER, UNIQUE (model_name, recipe_id, ingredient_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
