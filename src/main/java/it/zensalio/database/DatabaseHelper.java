/*
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet, and it runs each CREATE
 * TABLE in TABLES in order. onUpgrade does nothing, so an existing file keeps whatever schema it
 * already has.
 */
package it.zensalio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the older version's local database and creates the tables {@link DatabaseAdapter} reads and writes:
 * the known machines, their profiles, recipes and ingredient values, recipe defaults, autostarts, the
 * parameters, alarms and actions waiting to be sent, and the downloaded labels. The file is its own: the main
 * version's MachineDatabase keeps tables of the same names, with other columns, in ecam_machines.db.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ecam_machines_older.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it would call
     * onUpgrade, which changes no table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry is one statement, as execSQL runs a single statement at a time. profiles and
     * recipes_data have no primary key, so rows with the same id can coexist; localized_strings
     * rejects a second row for the same language and key.
     */
    private static final String[] TABLES = {
            "CREATE TABLE ecam_machines (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, _original_name TEXT,"
                    + " _product_code TEXT, model_name TEXT, app_model_id TEXT, type TEXT, name TEXT, serial_number TEXT,"
                    + " names_checksum INTEGER, custom_recipes_qty_checksum INTEGER, selected_profile INTEGER, pin INTEGER,"
                    + " protocol_version INTEGER, software_version INTEGER, synchronized INTEGER)",
            "CREATE TABLE profiles (_id INTEGER, machine TEXT, name TEXT, image_index INTEGER, recipes_qty_checksum INTEGER)",
            "CREATE TABLE recipes_data (_id INTEGER, profile INTEGER, machine TEXT, name TEXT, image_index INTEGER,"
                    + " coffee_quantity INTEGER, milk_quantity INTEGER, taste INTEGER, inversion INTEGER, customized INTEGER)",
            "CREATE TABLE recipe_ingredient_values (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipe_id INTEGER, profile INTEGER,"
                    + " machine TEXT, ingredient_id INTEGER, ingredient_value INTEGER)",
            "CREATE TABLE recipes_defaults (_id INTEGER PRIMARY KEY AUTOINCREMENT, model_name TEXT, recipe_id INTEGER,"
                    + " ingredient_id INTEGER, ingredient_min INTEGER, ingredient_max INTEGER, ingredient_def INTEGER)",
            "CREATE TABLE ingredient_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, ingredient_id INTEGER,"
                    + " ingredient_length INTEGER, ingredient_description TEXT)",
            "CREATE TABLE autostarts (_id INTEGER PRIMARY KEY AUTOINCREMENT, machine TEXT, hour INTEGER, minute INTEGER)",
            "CREATE TABLE parameters (_id INTEGER PRIMARY KEY AUTOINCREMENT, machine TEXT, paramIndex INTEGER, value INTEGER,"
                    + " timestamp INTEGER, synchronized INTEGER)",
            "CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, machine TEXT, value TEXT, timestamp INTEGER,"
                    + " synchronized INTEGER)",
            "CREATE TABLE actions (_id INTEGER PRIMARY KEY AUTOINCREMENT, machine TEXT, action_id INTEGER, additional_data TEXT,"
                    + " timestamp INTEGER, synchronized INTEGER)",
            "CREATE TABLE localized_strings (_id INTEGER PRIMARY KEY AUTOINCREMENT, language TEXT, key TEXT, value TEXT,"
                    + " UNIQUE(language, key))"
    };

    /**
     * The null factory means default cursors; the file is opened on the first getReadableDatabase
     * or getWritableDatabase call, not here.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These run inside the transaction SQLiteOpenHelper opens for onCreate, so a failing
        // statement leaves no partial schema.
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
