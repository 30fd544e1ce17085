/*
 * Keeps coffee machine state in a local SQLite database: machine rows, profiles, recipe rows per
 * profile (with profile -1 for machine-level recipes) and their ingredient values, recipe defaults
 * per model, ingredient descriptors, and parameter, alarm and action rows that carry a
 * synchronized flag. One shared instance hands out a single writable connection through
 * reference-counted open and close, and every query and write goes through that connection, so
 * open must come first. The composite saves wrap the per-table insert or update helpers in one
 * transaction. They chain those helpers so each step runs only if the previous one reported
 * success, and they commit only when the whole chain succeeds. Readers rebuild model objects from
 * cursors and return null or an empty list when nothing matches.
 */
package app.lordenix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import app.beverage.BrewStrength;
import app.coffee.BeverageUtils;
import logging.Logger;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.UserAction;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MachineDatabase
{

	/**
	 * Passed as the first argument in some of the Logger calls below; the other calls log with a
	 * format string instead.
	 */
	public static final String TAG = "ve.a";

	/**
	 * Created lazily by getInstance from the application context, so the instance does not hold on
	 * to an activity.
	 */
	private static MachineDatabase instance;
	/**
	 * Null until the first open() and assigned only there, so every other method requires open()
	 * to have been called. After the matching close(), the field still refers to the closed
	 * connection.
	 */
	private SQLiteDatabase         database;

	/**
	 * Supplies the writable connection in open().
	 */
	private EcamDbHelper  dbHelper;
	/**
	 * Counts open() calls not yet matched by close(). The connection is fetched when the count
	 * rises to 1 and closed when it falls back to 0.
	 */
	private AtomicInteger openCount;

	/**
	 * Each instance built here has its own helper and counter; getInstance hands out one shared
	 * instance instead.
	 */
	public MachineDatabase(Context context)
	{
		dbHelper = new EcamDbHelper(context);
		openCount = new AtomicInteger();
	}

	/**
	 * Creates the instance on the first call only; later calls ignore the context they pass.
	 */
	public static MachineDatabase getInstance(Context context)
	{
		if (instance == null)
			instance = new MachineDatabase(context.getApplicationContext());

		return instance;
	}

	/**
	 * Writes back, in one transaction, only the parts of a machine that changed. When profiles
	 * changed, it writes each profile's recipe data, then profile names and checksums, then the
	 * profile -1 recipe data. When classic recipe names changed, it writes those names, plus the
	 * profiles if not already written. The machine row is written last. Each step runs only while
	 * the previous result is nonzero, and the commit also needs the machine row update to succeed,
	 * so any failed step rolls back everything.
	 */
	public void saveMachineState(EcamMachine sourceEcamMachine, boolean areProfilesUnchanged, boolean areClassicRecipesNamesUnchanged)
	{
		database.beginTransaction();

		// Starts at -1, a nonzero value, so the classic-recipe branch below still runs when
		// profiles are unchanged. Example: with both flags true, both update branches are skipped
		// and control goes straight to updateEcamMachine.
		long provenUpdatesResult = -1;
		SparseArray<Profile> profiles = sourceEcamMachine.getProfiles();
		/*
		 * PROFILE STUFF
		 */
		if (!areProfilesUnchanged) {
			int profileTotalQty = profiles.size();
			// Profiles are keyed from 1, so index 0 reads key 1; with three profiles the loop
			// updates keys 1, 2 and 3. A missing key makes profiles.get return null, and the
			// getRecipes call then throws.
			for (int index = 0; index < profileTotalQty; index++) {
				int profile = index + 1;
				provenUpdatesResult = updateRecipesData(sourceEcamMachine.getAddress(), profile, profiles.get(profile).getRecipes());
				// Stops at the first profile whose recipe update changed no row. A profile with no
				// recipes does this too, because updateRecipesData starts its result at 0.
				if (provenUpdatesResult != 0) continue;
				else break;
			}

			//Update profiles name and checksums
			provenUpdatesResult = updateProfiles(sourceEcamMachine.getAddress(), sourceEcamMachine.getProfiles());
			//Update custom recipes data
			if (provenUpdatesResult != 0) {
				sourceEcamMachine.getMachineType();
				// Runs only when the profile names and checksums were written; it updates the
				// profile -1 rows from the machine's recipes.
				provenUpdatesResult = updateCustomRecipesData(sourceEcamMachine.getAddress(), sourceEcamMachine.getRecipes(), 6);
			}
		}

		/*
		 * CLASSIC RECIPES
		 */
		if (provenUpdatesResult != 0) {

			// Skipped when names are unchanged, which leaves the result from the profile branch or
			// the initial -1.
			if (!areClassicRecipesNamesUnchanged) {//Update classic recipes name
				// When profiles did change, their names and checksums were already written above,
				// so they are written here only in the names-only case.
				if(areProfilesUnchanged) {
					//Update profiles name and checksums
					provenUpdatesResult = updateProfiles(sourceEcamMachine.getAddress(), sourceEcamMachine.getProfiles());
				}
				if (provenUpdatesResult != 0) {
					sourceEcamMachine.getMachineType();
					provenUpdatesResult = updateRecipesNames(sourceEcamMachine.getAddress(), sourceEcamMachine.getRecipes(), 6);
				}


			}

			if (provenUpdatesResult != 0) {
				// The commit needs the machine row update not to return -1. Otherwise
				// endTransaction below rolls back every write made since beginTransaction.
				if (updateEcamMachine(sourceEcamMachine) != -1) {
					database.setTransactionSuccessful();
				}
			}
		}

		// Reached on every non-throwing path, so the transaction is always ended; without
		// setTransactionSuccessful it rolls back.
		database.endTransaction();
	}

	/**
	 * Updates the existing machine row matched by address with its mutable fields. Columns such as
	 * model_name, _product_code and type are left as they were. The result is the number of rows
	 * changed, so 0 means no row has this address.
	 */
	public long updateEcamMachine(EcamMachine ecamMachine)
	{
		Logger.debug("updateEcamMachine: %s", ecamMachine.getAddress());

		String where = "address= ? ";
		String[] whereArgs = {String.valueOf(ecamMachine.getAddress())};

		ContentValues values = new ContentValues();
		values.put("name", ecamMachine.getName());
		values.put("serial_number", ecamMachine.getSerial());
		// Column names and getters do not pair up by name. getEcamMachine reads names_checksum
		// back through setCycleCount, custom_recipes_qty_checksum through setBrewCount,
		// software_version through setSessionId, and protocol_version into the constructor, so
		// both sides must change together.
		values.put("names_checksum", ecamMachine.getCycleCount());
		values.put("app_model_id", ecamMachine.getModelId());
		values.put("custom_recipes_qty_checksum", ecamMachine.getBrewCount());
		values.put("selected_profile", ecamMachine.getSelectedProfile());
		values.put("pin", ecamMachine.getOriginalName());
		values.put("pin", ecamMachine.getExtraInfo());
		values.put("software_version", ecamMachine.getSessionId());
		values.put("protocol_version", ecamMachine.getMachineType());
		values.put("connection_type", ecamMachine.getConnectionType());

		return database.updateWithOnConflict("ecam_machines", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Marks queued parameter rows as sent. Each entry matches by machine, paramIndex (the
	 * parameter type) and exact timestamp, and gets synchronized set to true. The counts of
	 * changed rows are summed, so an empty list or no matches gives 0.
	 */
	public long updateParameters(String serialNumber, ArrayList<Parameter> parameters)
	{
		Logger.debug(TAG, "updateParameters: " + serialNumber);
		String where = "machine= ? AND paramIndex= ? " + " AND timestamp= ? ";
		long result = 0;

		for (int index = 0; index < parameters.size(); index++) {
			Parameter parameter = parameters.get(index);

			ContentValues values = new ContentValues();
			values.put("synchronized", true);

			String paramIndex = String.valueOf(parameter.getType());
			String paramTimestamp = String.valueOf(parameter.getTimestamp());
			String[] whereArgs = {String.valueOf(serialNumber), paramIndex, paramTimestamp};

			result += database.updateWithOnConflict("parameters", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
		}

		return result;
	}

	/**
	 * Overwrites only the pin column of the machine row with this address and returns the number
	 * of rows changed.
	 */
	public long updatePin(String address, String pin, String mac)
	{
		Logger.debug("updatePin: %s", address);

		String where = "address= ? ";
		String[] whereArgs = {String.valueOf(address)};

		ContentValues values = new ContentValues();
		values.put("pin", pin);

		return database.updateWithOnConflict("ecam_machines", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Writes name, checksum and image index for profiles under keys 1 to size(), matched by
	 * machine and profile number. The result starts at 1, so an empty array counts as success; the
	 * loop stops at the first update that changed no row and returns 0. Keys above size() are
	 * never visited: with keys 1, 2 and 5, size() is 3, so keys 1 and 2 are written, 3 is skipped
	 * as null, and 5 is never read.
	 */
	public long updateProfiles(String macAddress, SparseArray<Profile> profilesArray)
	{
		Logger.debug("updateProfiles: %s", macAddress);
		String where = "machine= ? AND _id= ? ";
		long result = 1;

		for (int index = 1; index <= profilesArray.size(); index++) {
			Profile profile = profilesArray.get(index);
			if (profile == null) continue;
			ContentValues values = new ContentValues();
			values.put("name", profile.getName());
			values.put("recipes_qty_checksum", profile.getCounter());
			// image_index takes getCount and recipes_qty_checksum takes getCounter, the same
			// pairing retrieveProfiles uses to read them back.
			values.put("image_index", profile.getCount());
			String profileId = String.valueOf(profile.getNumber());
			String[] whereArgs = {String.valueOf(macAddress), profileId};

			result = database.updateWithOnConflict("profiles", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
			if (result == 0) break;
		}

		return result;
	}

	/**
	 * Writes the profile rows, then the machine row, in one transaction. It commits only if
	 * updateProfiles did not end on a zero-row update and the machine update did not return -1.
	 */
	public void updateMachineProfiles(EcamMachine ecamMachine)
	{
		database.beginTransaction();
		long provenUpdateResult;
		SparseArray<Profile> profiles = ecamMachine.getProfiles();

		provenUpdateResult = updateProfiles(ecamMachine.getAddress(), profiles);

		if (provenUpdateResult != 0) {
			provenUpdateResult = updateEcamMachine(ecamMachine);
			if (provenUpdateResult != -1) database.setTransactionSuccessful();
		}
		database.endTransaction();

	}

	/**
	 * Updates one profile's recipe rows and their ingredient values. The profile number is inlined
	 * into the SQL as a quoted literal, while machine and ids are bound. The result starts at 0,
	 * so an empty array returns 0, which makes saveMachineState stop its profile loop. A recipe
	 * row that matches nothing also returns 0 at once. Otherwise the value returned is the count
	 * from the last update made, which may be an ingredient update.
	 */
	public long updateRecipesData(String macAddress, int profile, SparseArray<RecipeData> recipes)
	{
		Logger.debug("updateRecipesData: " + macAddress + ", " + profile);
		String where = "machine= ? AND profile='" + profile + "' AND _id= ? ";
		long result = 0;

		String whereParam = "machine= ? AND profile='" + profile + "' AND recipe_id= ? " + " AND ingredient_id= ? ";

		for (int index = 0; index < recipes.size(); index++) {
			RecipeData recipe = recipes.valueAt(index);
			if (recipe == null) continue;
			ContentValues values = new ContentValues();
			values.put("coffee_quantity", recipe.getCoffee());
			values.put("milk_quantity", recipe.getMilk());
			// The taste must be non-null here. The insert paths skip a null taste, but this call
			// would throw on one.
			values.put("taste", recipe.getTaste().getValue());
			values.put("inversion", recipe.isInverted());
			values.put("customized", recipe.isFlagged());

			String recipeId = String.valueOf(recipe.getBeverageId());
			String[] whereArgs = {String.valueOf(macAddress), recipeId};

			result = database.updateWithOnConflict("recipes_data", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
			if (result == 0) break;

			// A zero-row ingredient update does not stop the loop; only a zero-row recipe update
			// does.
			ArrayList<ParameterModel> parameters = recipe.getParameters();
			if (parameters == null) continue;
			for (int i = 0; i < parameters.size(); i++) {
				ParameterModel parameter = parameters.get(i);
				if (parameter == null) continue;

				ContentValues paramValues = new ContentValues();
				paramValues.put("ingredient_value", parameter.getDefValue());

				String recipePId = String.valueOf(recipe.getBeverageId());
				String ingredientId = String.valueOf(parameter.getId());
				String[] whereParamsArgs = {String.valueOf(macAddress), recipePId, ingredientId};

				result = database.updateWithOnConflict("recipe_ingredient_values", paramValues, whereParam, whereParamsArgs, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}

		return result;
	}

	/**
	 * Writes the name and image index of profile -1 recipe rows, matched by machine and beverage
	 * id. The result starts at 1, so an empty array succeeds; the method stops and returns 0 at
	 * the first recipe whose row is missing.
	 */
	public long updateRecipesNames(String macAddress, SparseArray<RecipeData> value, int startId)
	{
		Logger.debug("updateRecipesNames: %s", macAddress);
		String where = "machine= ? AND profile='-1' AND _id= ? ";
		long result = 1;

		for (int index = 0; index < value.size(); index++) {
			RecipeData recipe = value.valueAt(index);
			if (recipe == null) continue;
			String recipeID = String.valueOf(recipe.getBeverageId());
			String[] selectionArgs = {String.valueOf(macAddress), recipeID};

			ContentValues values = new ContentValues();
			values.put("name", recipe.getName());
			values.put("image_index", recipe.getCode());

			result = database.updateWithOnConflict("recipes_data", values, where, selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
			if (result == 0) break;
		}

		return result;
	}

	/**
	 * Closes the database<br>
	 */
	public synchronized void close()
	{
		// Only the call that brings the count to 0 closes the connection, so nested open and close
		// pairs from different callers share one connection.
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

	/**
	 * Deletes the machine's alarm rows that are still unsynchronized and have a timestamp at or
	 * before the one given, and returns how many were deleted. The timestamp is inlined as a
	 * quoted literal.
	 */
	public long deleteAlarms(String serialNumber, long timestamp)
	{
		Logger.debug(TAG, "deleteAlarms: " + serialNumber);

		String where = "machine= ? " + " AND timestamp<='" + timestamp + "'" + " AND synchronized= 0 ";
		String[] whereArgs = {String.valueOf(serialNumber)};

		return database.delete("alarms", where, whereArgs);
	}

	/**
	 * Applies the same rule as deleteAlarms to the parameters table: unsynchronized rows at or
	 * before the timestamp are removed and counted.
	 */
	public long deleteParameters(String serialNumber, long timestamp)
	{
		Logger.debug(TAG, "deleteParameters: " + serialNumber);
		String where = "machine= ? " + " AND timestamp<='" + timestamp + "'" + " AND synchronized= 0 ";
		String[] whereArgs = {String.valueOf(serialNumber)};

		return database.delete("parameters", where, whereArgs);
	}

	/**
	 * Rebuilds a machine from its row, or returns null when no row has this address. The
	 * constructor takes protocol_version, which both insertEcamMachine and updateEcamMachine fill
	 * from getMachineType.
	 */
	public EcamMachine getEcamMachine(String address)
	{
		Logger.debug("getEcamMachine: %s", address);
		String where = "address= ? ";
		String[] whereArgs = {String.valueOf(address)};
		EcamMachine ecamMachine = null;

		Cursor cursor = database.query("ecam_machines", null, where, whereArgs, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				ecamMachine = new EcamMachine(cursor.getInt(cursor.getColumnIndex("protocol_version")), 6);
				ecamMachine.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				ecamMachine.setOriginalName(cursor.getString(cursor.getColumnIndex("_original_name")));
				ecamMachine.setProductCode(cursor.getString(cursor.getColumnIndex("_product_code")));
				ecamMachine.setDisplayName(cursor.getString(cursor.getColumnIndex("model_name")));
				ecamMachine.setModelId(cursor.getString(cursor.getColumnIndex("app_model_id")));
				ecamMachine.setOwner(cursor.getString(cursor.getColumnIndex("type")));
				ecamMachine.setName(cursor.getString(cursor.getColumnIndex("name")));
				ecamMachine.setSerial(cursor.getString(cursor.getColumnIndex("serial_number")));
				ecamMachine.setCycleCount(cursor.getShort(cursor.getColumnIndex("names_checksum")));
				ecamMachine.setBrewCount(cursor.getShort(cursor.getColumnIndex("custom_recipes_qty_checksum")));
				ecamMachine.setSessionId(cursor.getInt(cursor.getColumnIndex("software_version")));
				ecamMachine.setExtraInfo(cursor.getString(cursor.getColumnIndex("pin")));
				// synchronized is stored as an integer, and any nonzero value reads back as
				// locked. insertEcamMachine writes isLocked into this column.
				ecamMachine.setLocked((cursor.getInt(cursor.getColumnIndex("synchronized")) == 0) ? false : true);
				ecamMachine.setConnectionType(cursor.getString(cursor.getColumnIndex("connection_type")));
			}
		}
		return ecamMachine;
	}

	/**
	 * Inserts a complete machine in one transaction: the profile rows, then the profile -1 recipes
	 * from the classic and extra sets, then every profile's recipes, then the machine row. It
	 * returns true only when the transaction was marked successful; a step returning -1 leaves it
	 * unmarked and rolls it back. An empty profiles array makes insertProfiles return -1, so the
	 * whole save fails.
	 */
	public boolean saveMachineFull(EcamMachine ecamMachine)
	{
		boolean replaceResult = false;
		database.beginTransaction();

		SparseArray<Profile> profiles = ecamMachine.getProfiles();
		if (insertProfiles(ecamMachine.getAddress(), profiles) != -1) {
			SparseArray<RecipeData> classicRecipes = ecamMachine.getRecipes();
			SparseArray<RecipeData> shortcutRecipes = ecamMachine.getExtraRecipes();

			// The result of the classic recipes insert is not checked
			insertCustomRecipesData(ecamMachine.getAddress(), classicRecipes, (ecamMachine.getMachineType() > 1) ? ecamMachine.getFixedRecipes() : 6);

			// Only the extra recipes' result decides whether to go on. An empty set returns 0 here
			// and passes.
			if (insertCustomRecipesData(ecamMachine.getAddress(), shortcutRecipes, 6) != -1) {
				SparseArray<SparseArray<RecipeData>> allRecipes = new SparseArray<SparseArray<RecipeData>>();
				// Repacks each profile's recipes under keys 1 to size(). A missing key throws on
				// getRecipes, so profiles must be keyed contiguously from 1.
				for (int index = 1; index <= profiles.size(); index++) {
					allRecipes.put(index, profiles.get(index).getRecipes());
				}
				// insertEcamMachine runs only after the recipe inserts succeed, because &&
				// short-circuits.
				if (insertRecipesData(ecamMachine.getAddress(), allRecipes) != -1 && insertEcamMachine(ecamMachine) != -1) {
					replaceResult = true;
					database.setTransactionSuccessful();
				}
			}
		}

		database.endTransaction();
		return replaceResult;
	}

	/**
	 * Queues a user action with synchronized set to false and returns the new row id, or -1 on
	 * error.
	 */
	public long insertAction(String serialNumber, UserAction action)
	{
		Logger.debug(TAG, "insertAction: " + serialNumber);
		// Sets the values of each column and inserts the action. The arguments to the "put"
		// method are "column name" and "value"
		ContentValues values = new ContentValues();
		values.put("machine", serialNumber);
		values.put("action_id", action.getActionId());
		values.put("additional_data", action.getAdditionalData());
		values.put("timestamp", action.getTimestamp());
		values.put("synchronized", false);

		return database.insertWithOnConflict("actions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Inserts or replaces profile -1 recipe rows with name, image and quantities, plus one
	 * ingredient row per non-null parameter. The result starts at 0, so an empty set returns 0;
	 * the first failed insert returns -1.
	 */
	public long insertCustomRecipesData(String serialNumber, SparseArray<RecipeData> recipes, int numof)
	{

		Logger.debug("insertCustomRecipesData: %s", serialNumber);
		long result = 0;

		for (int index = 0; index < recipes.size(); index++) {
			RecipeData recipe = recipes.valueAt(index);
			// There is no null check, so every value in the array must be non-null.
			int recipeId = recipe.getBeverageId();

			ContentValues values = new ContentValues();
			values.put("_id", recipeId);
			values.put("profile", -1);
			values.put("name", recipe.getName());
			values.put("image_index", recipe.getCode());
			values.put("machine", serialNumber);
			values.put("coffee_quantity", recipe.getCoffee());
			values.put("milk_quantity", recipe.getMilk());
			values.put("customized", recipe.isFlagged());
			BrewStrength taste = recipe.getTaste();
			// A null taste leaves the column out of the values, so no taste is written for that
			// row.
			if (taste != null) {
				values.put("taste", taste.getValue());
			}
			values.put("inversion", recipe.isInverted());
			result = database.insertWithOnConflict("recipes_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// The break leaves result at -1, and that value is then returned.
			if (result == -1) break;

			ArrayList<ParameterModel> parameters = recipe.getParameters();
			if (parameters == null) continue;
			for (int i = 0; i < parameters.size(); i++) {
				ParameterModel parameter = parameters.get(i);
				if (parameter == null) continue;
				//Recipe ingredient values
				ContentValues paramValues = new ContentValues();
				paramValues.put("recipe_id", recipe.getBeverageId());
				paramValues.put("profile", -1);
				paramValues.put("machine", serialNumber);
				paramValues.put("ingredient_id", parameter.getId());
				paramValues.put("ingredient_value", parameter.getDefValue());
				result = database.insertWithOnConflict("recipe_ingredient_values", null, paramValues, SQLiteDatabase.CONFLICT_REPLACE);
				if (result == -1) {
					return -1;
				}
			}
		}

		return result;
	}

	/**
	 * Inserts the full machine row, replacing any row it conflicts with, and returns the row id or
	 * -1.
	 */
	public long insertEcamMachine(EcamMachine ecamMachine)
	{
		Logger.debug("insertEcamMachine: %s", ecamMachine.getAddress());
		ContentValues values = new ContentValues();

		values.put("address", ecamMachine.getAddress());
		values.put("_original_name", ecamMachine.getOriginalName());
		values.put("_product_code", ecamMachine.getProductCode());
		values.put("model_name", ecamMachine.getDisplayName());
		values.put("app_model_id", ecamMachine.getModelId());
		values.put("type", ecamMachine.getOwner());
		values.put("name", ecamMachine.getName());
		values.put("serial_number", ecamMachine.getSerial());
		values.put("names_checksum", ecamMachine.getCycleCount());
		values.put("custom_recipes_qty_checksum", ecamMachine.getBrewCount());
		values.put("selected_profile", ecamMachine.getSelectedProfile());
		values.put("protocol_version", ecamMachine.getMachineType());
		values.put("synchronized", ecamMachine.isLocked());
		values.put("connection_type", ecamMachine.getConnectionType());
		values.put("pin", ecamMachine.getOriginalName());
		values.put("pin", ecamMachine.getExtraInfo());

		return database.insertWithOnConflict("ecam_machines", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Stores ingredient descriptors (id, length and description). It returns the row id of the
	 * last insert that did not throw, or -1 if the list is empty or every insert threw. A failing
	 * entry is logged, and the remaining entries still run.
	 */
	public long insertIngredientsEntry(ArrayList<ParameterModel> parameterModels)
	{
		Logger.debug("insertIngredientsEntry");
		long result = -1;

		for (int index = 0; index < parameterModels.size(); index++) {

			ParameterModel parameter = parameterModels.get(index);
			if (parameter == null) continue;

			ContentValues values = new ContentValues();
			values.put("ingredient_id", parameter.getId());
			values.put("ingredient_length", parameter.getLength());
			values.put("ingredient_description", parameter.getDescription());

			try {
				result = database.insertWithOnConflict("ingredient_entry", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			catch (Exception e) {
				Logger.warn("insertIngredientsEntry %s", e.getMessage());
			}


		}

		return result;
	}

	/**
	 * Stores default, minimum and maximum ingredient values for each model display name and recipe
	 * id. Exceptions are swallowed per entry, and the result is the last successful row id or -1.
	 * Entries must be non-null.
	 */
	public long insertMachineRecipeDefaults(EcamMachine machine, int recipeId, ArrayList<ParameterModel> parameterModels)
	{
		Logger.debug(TAG, "insertMachineRecipeDefaults: " + machine.getDisplayName());

		long result = -1;

		for (int index = 0; index < parameterModels.size(); index++) {

			ParameterModel parameter = parameterModels.get(index);

			ContentValues values = new ContentValues();
			values.put("model_name", machine.getDisplayName());
			values.put("recipe_id", recipeId);
			values.put("ingredient_id", parameter.getId());
			values.put("ingredient_max", parameter.getMaxValue());
			values.put("ingredient_min", parameter.getMinValue());
			values.put("ingredient_def", parameter.getDefValue());

			try {
				result = database.insertWithOnConflict("recipes_defaults", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			catch (Exception e) {
				continue;
			}
		}

		return result;
	}

	/**
	 * Queues parameter readings with synchronized set to false. A null serial number skips every
	 * entry and returns -1; otherwise the loop stops at the first insert that returns -1.
	 */
	public long insertParameters(String serialNumber, ArrayList<Parameter> parameters)
	{
		Logger.debug("insertParameters: %s", serialNumber);
		long result = -1;

		for (int index = 0; index < parameters.size(); index++) {

			Parameter parameter = parameters.get(index);

			if (serialNumber == null || parameter == null) continue;

			ContentValues values = new ContentValues();
			values.put("machine", serialNumber);
			values.put("paramIndex", parameter.getType());
			// Casting the long to int keeps only its low 32 bits, so 4294967297 is stored as 1.
			values.put("value", (int) parameter.getLongValue());
			values.put("timestamp", parameter.getTimestamp());
			values.put("synchronized", false);
			try {
				result = database.insertWithOnConflict("parameters", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			catch (SQLiteConstraintException e) {
				//Do nothing
			}
			// A caught constraint exception leaves result at the previous entry's value. Only a -1
			// from the call itself, or a first entry that throws, ends the loop.
			if (result == -1) break;
		}

		return result;
	}

	/**
	 * Adds profile rows keyed by profile number, trying a plain insert first and falling back to
	 * replace on any exception. Only keys 1 to size() are visited. It returns -1 when none of them
	 * holds a profile, including for an empty array.
	 */
	public long insertProfiles(String serialNumber, SparseArray<Profile> profiles)
	{
		Logger.debug("insertProfiles: %s", serialNumber);
		long result = -1;

		for (int index = 1; index <= profiles.size(); index++) {

			Profile profile = profiles.get(index);
			if (profile == null) continue;

			ContentValues values = new ContentValues();
			values.put("_id", profile.getNumber());
			values.put("machine", serialNumber);
			values.put("name", profile.getName());
			values.put("image_index", profile.getCount());
			try {
				result = database.insertOrThrow("profiles", null, values);
			}
			catch (Exception e) {
				result = database.replaceOrThrow("profiles", null, values);
				//Another Exception will be thrown if replace fails
			}
			if (result == -1) break;
		}

		return result;
	}

	/**
	 * Inserts each profile's recipe rows and ingredient values. The outer keys are profile numbers
	 * 1 to size(), and each must map to a non-null array. Any failed insert returns -1 at once.
	 */
	public long insertRecipesData(String serialNumber, SparseArray<SparseArray<RecipeData>> allRecipes)
	{
		Logger.debug("insertRecipesData: %s", serialNumber);
		long result = -1;

		for (int index = 1; index <= allRecipes.size(); index++) {

			SparseArray<RecipeData> recipes = allRecipes.get(index);
			// Result of the last insert within the current profile
			long profileResult = -1;
			for (int idx = 0; idx < recipes.size(); idx++) {
				RecipeData recipe = recipes.valueAt(idx);

				if (recipe != null) {
					ContentValues values = new ContentValues();
					values.put("_id", recipe.getBeverageId());
					values.put("profile", index);
					values.put("machine", serialNumber);
					values.put("coffee_quantity", recipe.getCoffee());
					values.put("milk_quantity", recipe.getMilk());
					values.put("customized", recipe.isFlagged());

					BrewStrength taste = recipe.getTaste();
					if (taste != null) {
						values.put("taste", taste.getValue());
					}
					values.put("inversion", recipe.isInverted());

					profileResult = database.insertWithOnConflict("recipes_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
					if (profileResult == -1) return -1;

					ArrayList<ParameterModel> parameters = recipe.getParameters();
					if (parameters != null) {
						for (int i = 0; i < parameters.size(); i++) {
							ParameterModel parameter = parameters.get(i);
							if (parameter == null) continue;

							ContentValues paramValues = new ContentValues();
							paramValues.put("recipe_id", recipe.getBeverageId());
							paramValues.put("profile", index);
							paramValues.put("machine", serialNumber);
							paramValues.put("ingredient_id", parameter.getId());
							paramValues.put("ingredient_value", parameter.getDefValue());
							profileResult = database.insertWithOnConflict("recipe_ingredient_values", null, paramValues, SQLiteDatabase.CONFLICT_REPLACE);
							if (profileResult == -1) return -1;
						}
					}
				}

				// result copies the profile's last insert after every slot, null ones included. If
				// a profile's first slot is null, result is -1 until a later recipe inserts. A
				// last-visited profile holding only nulls leaves result at -1 and makes
				// saveMachineFull roll back, while an empty inner array keeps the previous
				// profile's value.
				result = profileResult;
			}
		}

		return result;
	}

	/**
	 * Opens the database for read and write<br>
	 */
	public synchronized SQLiteDatabase open()
	{
		// Only the first of overlapping opens fetches the connection; later ones return the same
		// object.
		if (openCount.incrementAndGet() == 1) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * Reads the machine's alarm rows still flagged unsynchronized and wraps each value's bytes,
	 * with its timestamp, in a MonitorData. Returns an empty list when none match.
	 */
	public ArrayList<MonitorData> retrieveAlarmsToSend(String serialNumber)
	{
		Logger.debug(TAG, "retrieveAlarmsToSend: " + serialNumber);
		ArrayList<MonitorData> alarms = new ArrayList<>();
		String where = "machine= ? " + " AND synchronized=' 0 '";
		String[] whereArgs = {String.valueOf(serialNumber)};
		Cursor cursor = database.query("alarms", null, where, whereArgs, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					String data = cursor.getString(cursor.getColumnIndex("value"));
					long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

					// getBytes encodes with the platform default charset.
					byte[] bytes = data.getBytes();
					alarms.add(new MonitorData(2, bytes, timestamp));
				} while (cursor.moveToNext());
			}
		}

		return alarms;
	}

	/**
	 * Rebuilds the profile -1 recipes keyed by beverage id, each with its ingredient values from a
	 * second query per recipe. It returns null, not an empty array, when the machine has no such
	 * rows; recipeNumber only sets the initial capacity.
	 */
	public SparseArray<RecipeData> retrieveCustomRecipesData(String serialNumber, int recipeNumber)
	{
		Logger.debug("retrieveCustomRecipesData: %s", serialNumber);
		SparseArray<RecipeData> recipes = null;
		String where = "machine= ? AND profile='-1'";
		String[] whereArgs = {String.valueOf(serialNumber)};
		Cursor cursor = database.query("recipes_data", null, where, whereArgs, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					RecipeData recipeData = new RecipeData(cursor.getInt(cursor.getColumnIndex("_id")));

					recipeData.setName(cursor.getString(cursor.getColumnIndex("name")));
					recipeData.setCode(cursor.getInt(cursor.getColumnIndex("image_index")));
					recipeData.setCoffee(cursor.getInt(cursor.getColumnIndex("coffee_quantity")));
					recipeData.setMilk(cursor.getInt(cursor.getColumnIndex("milk_quantity")));
					recipeData.setTaste(BrewStrength.fromInteger(cursor.getInt(cursor.getColumnIndex("taste"))));
					recipeData.setInversion(cursor.getInt(cursor.getColumnIndex("inversion")) == 0 ? false : true);
					recipeData.setFlagged(cursor.getInt(cursor.getColumnIndex("customized")) == 0 ? false : true);
					recipeData.setCustomBeverage(true);

					if (recipes == null) {
						recipes = new SparseArray<>(recipeNumber);
					}

					//Parameters
					String paramsWhere = "machine= ? " + " AND profile='-1'" + " AND recipe_id='" + recipeData.getBeverageId() + "'";
					// whereArgs is reused because this filter binds only the machine; profile and
					// recipe id are inlined as literals.
					Cursor paramsCursor = database.query("recipe_ingredient_values", null, paramsWhere, whereArgs, null, null, null, null);
					ArrayList<ParameterModel> parameters = new ArrayList<>();
					if (paramsCursor.getCount() > 0) {
						if (paramsCursor.moveToFirst()) {
							do {
								ParameterModel parameter = new ParameterModel();
								parameter.setId(paramsCursor.getInt(paramsCursor.getColumnIndex("ingredient_id")));
								parameter.setDefValue(paramsCursor.getInt(paramsCursor.getColumnIndex("ingredient_value")));
								parameters.add(parameter);
							} while (paramsCursor.moveToNext());
						}
					}
					recipeData.setParameters(parameters);
					recipes.put(recipeData.getBeverageId(), recipeData);
				} while (cursor.moveToNext());
			}
		}
		return recipes;
	}

	/**
	 * Returns every stored ingredient descriptor, or an empty list when there are none.
	 */
	public ArrayList<ParameterModel> retrieveIngredients()
	{
		Logger.debug("retrieveIngredients");
		ArrayList<ParameterModel> parameters = new ArrayList<>();
		Cursor cursor = database.query("ingredient_entry", null, null, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("ingredient_id"));
					int length = cursor.getInt(cursor.getColumnIndex("ingredient_length"));
					String description = cursor.getString(cursor.getColumnIndex("ingredient_description"));

					parameters.add(new ParameterModel(id, length, description));
				} while (cursor.moveToNext());
			}
		}
		return parameters;
	}

	/**
	 * Reads the machine's unsynchronized parameter rows and turns each stored int back into bytes
	 * with BeverageUtils.intToBytes. Returns an empty list when none match.
	 */
	public ArrayList<Parameter> retrieveParametersToSend(String serialNumber)
	{
		Logger.debug(TAG, "retrieveParametersToSend: " + serialNumber);
		ArrayList<Parameter> parameters = new ArrayList<>();
		String where = "machine= ? " + " AND synchronized=' 0 '";
		String[] whereArgs = {String.valueOf(serialNumber)};
		Cursor cursor = database.query("parameters", null, where, whereArgs, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					int paramIdx = cursor.getInt(cursor.getColumnIndex("paramIndex"));
					int paramVal = cursor.getInt(cursor.getColumnIndex("value"));
					long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

					parameters.add(new Parameter(paramIdx, BeverageUtils.intToBytes(paramVal), timestamp));
				} while (cursor.moveToNext());
			}
		}

		return parameters;
	}

	/**
	 * Rebuilds the machine's profiles keyed by profile number, or returns null when it has none.
	 * recipes_qty_checksum comes back through setCounter and image_index through setCount, the
	 * same pairing updateProfiles writes.
	 */
	public SparseArray<Profile> retrieveProfiles(String serialNumber, int profileNumber)
	{
		Logger.debug("retrieveProfiles: %s", serialNumber);
		SparseArray<Profile> profilesArray = null;
		String where = "machine= ? ";
		String[] whereArgs = {String.valueOf(serialNumber)};
		Cursor cursor = database.query("profiles", null, where, whereArgs, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					Profile profile = new Profile(id, 18);
					profile.setCount(cursor.getInt(cursor.getColumnIndex("image_index")));
					if (name == null) {
						// A missing name falls back to "PROFILE n". For example, id 2 becomes
						// "PROFILE 2".
						name = String.format("PROFILE %d", id);
					}
					profile.setName(name);
					profile.setCounter(cursor.getShort(cursor.getColumnIndex("recipes_qty_checksum")));
					if (profilesArray == null) {
						profilesArray = new SparseArray<Profile>(6);
					}
					profilesArray.put(profile.getNumber(), profile);
				} while (cursor.moveToNext());
			}
		}
		return profilesArray;
	}

	/**
	 * Looks up the stored default, minimum and maximum values for a model name and recipe id. The
	 * recipe id is inlined and the model name is bound. Returns an empty list when nothing is
	 * stored.
	 */
	public ArrayList<ParameterModel> retrieveRecipeDefaults(String deviceName, int recipeIdentifier)
	{
		Logger.debug("retrieveRecipeDefaults: " + deviceName + " recipeId:" + recipeIdentifier);
		ArrayList<ParameterModel> parameters = new ArrayList<>();
		String where = "model_name= ? " + " AND recipe_id='" + recipeIdentifier + "'";
		String[] whereArgs = {String.valueOf(deviceName)};
		Cursor cursor = database.query("recipes_defaults", null, where, whereArgs, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					ParameterModel parameter = new ParameterModel();
					parameter.setId(cursor.getInt(cursor.getColumnIndex("ingredient_id")));
					parameter.setDefValue(cursor.getInt(cursor.getColumnIndex("ingredient_def")));
					parameter.setMinValue(cursor.getInt(cursor.getColumnIndex("ingredient_min")));
					parameter.setMaxValue(cursor.getInt(cursor.getColumnIndex("ingredient_max")));
					parameters.add(parameter);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();

		return parameters;
	}

	/**
	 * Rebuilds one profile's recipes and their ingredient values, each marked as not custom, and
	 * returns null when the profile has no rows. Name and image are not read, because the rows
	 * insertRecipesData writes for a profile carry neither.
	 */
	public SparseArray<RecipeData> retrieveRecipesData(String serialNumber, int profileNumber, int recipeNumber)
	{
		Logger.debug("retrieveRecipesData: %s", serialNumber);
		SparseArray<RecipeData> recipes = null;
		String where = "machine= ? " + " AND profile='" + profileNumber + "'";
		String[] whereArgs = {String.valueOf(serialNumber)};
		Cursor cursor = database.query("recipes_data", null, where, whereArgs, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {

				do {
					RecipeData recipeData = new RecipeData(cursor.getInt(cursor.getColumnIndex("_id")));
					recipeData.setCoffee(cursor.getInt(cursor.getColumnIndex("coffee_quantity")));
					recipeData.setMilk(cursor.getInt(cursor.getColumnIndex("milk_quantity")));
					recipeData.setTaste(BrewStrength.fromInteger(cursor.getInt(cursor.getColumnIndex("taste"))));
					recipeData.setInversion(cursor.getInt(cursor.getColumnIndex("inversion")) == 0 ? false : true);
					recipeData.setFlagged(cursor.getInt(cursor.getColumnIndex("customized")) == 0 ? false : true);
					recipeData.setCustomBeverage(false);

					//Parameters
					String paramsWhere = "machine= ? " + " AND profile='" + profileNumber + "'" + " AND recipe_id='" + recipeData.getBeverageId() + "'";
					Cursor paramsCursor = database.query("recipe_ingredient_values", null, paramsWhere, whereArgs, null, null, null, null);
					ArrayList<ParameterModel> parameters = new ArrayList<>();
					if (paramsCursor.getCount() > 0) {
						if (paramsCursor.moveToFirst()) {
							do {
								ParameterModel parameter = new ParameterModel();
								parameter.setId(paramsCursor.getInt(paramsCursor.getColumnIndex("ingredient_id")));
								parameter.setDefValue(paramsCursor.getInt(paramsCursor.getColumnIndex("ingredient_value")));
								parameters.add(parameter);
							} while (paramsCursor.moveToNext());
						}
					}
					recipeData.setParameters(parameters);
					// Logs each loaded recipe's id, quantities and taste at warn level.
					Logger.warn("STORED RECIPE FLOW : classic " + "ID " + recipeData.getBeverageId() + "- " + "coffeeQty: " + recipeData.getCoffee() + "- " + "milkQty: " + recipeData.getMilk() + "- " + "taste: " + recipeData.getTaste());
					if (recipes == null) {
						recipes = new SparseArray<>(recipeNumber);
					}
					recipes.put(recipeData.getBeverageId(), recipeData);
				} while (cursor.moveToNext());
			}
		}
		return recipes;
	}

	/**
	 * Marks alarms as synchronized, matching by machine and exact timestamp. Returns the row count
	 * of the last update only, or -1 for an empty list.
	 */
	public long updateAlarms(String serialNumber, ArrayList<MonitorData> dataArrayList)
	{
		Logger.debug(TAG, "updateAlarms: " + serialNumber);
		String where = "machine= ? AND timestamp= ? ";
		long result = -1;

		for (int index = 0; index < dataArrayList.size(); index++) {
			MonitorData data = dataArrayList.get(index);
			ContentValues values = new ContentValues();
			values.put("synchronized", true);
			String sysParamTimestamp = String.valueOf(data.getTimestamp());
			String[] whereArgs = {String.valueOf(serialNumber), sysParamTimestamp};

			result = database.updateWithOnConflict("alarms", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
		}
		return result;
	}

	/**
	 * Writes the profile -1 names, then their data, in one transaction. The third argument is
	 * getFixedRecipes() for machine types above 1, else 6. A zero result from the name update
	 * skips the data update and rolls back.
	 */
	public void updateMachineRecipes(EcamMachine ecamMachine)
	{
		database.beginTransaction();
		long provenUpdateResult;
		//Update classic recipes name
		provenUpdateResult = updateRecipesNames(ecamMachine.getAddress(), ecamMachine.getRecipes(), (ecamMachine.getMachineType() > 1) ? ecamMachine.getFixedRecipes() : 6);
		if (provenUpdateResult != 0) {
			//Update customized and default recipes data, including ingredients values
			provenUpdateResult = updateCustomRecipesData(ecamMachine.getAddress(), ecamMachine.getRecipes(), (ecamMachine.getMachineType() > 1) ? ecamMachine.getFixedRecipes() : 6);
			if (provenUpdateResult != -1) database.setTransactionSuccessful();
		}
		database.endTransaction();

	}

	/**
	 * Updates quantity, taste, inversion and customized flag of the profile -1 recipes and their
	 * ingredient values, matched by machine and beverage id. The result starts at 1, so an empty
	 * array returns 1; the method stops with 0 when a recipe row is missing and otherwise returns
	 * the last update's count. Taste must be non-null.
	 */
	public long updateCustomRecipesData(String macAddress, SparseArray<RecipeData> recipesArray, int numof)
	{

		Logger.debug("updateCustomRecipesData: %s", macAddress);
		String where = "machine= ? AND profile='-1' AND _id= ? ";
		long result = 1;

		String whereParam = "machine= ? AND profile='-1' AND recipe_id= ? " + " AND ingredient_id= ? ";

		for (int index = 0; index < recipesArray.size(); index++) {
			// get(keyAt(index)) reads the same entry that valueAt(index) would.
			RecipeData recipe = recipesArray.get(recipesArray.keyAt(index));

			if (recipe == null) continue;

			ContentValues values = new ContentValues();
			values.put("coffee_quantity", recipe.getCoffee());
			values.put("milk_quantity", recipe.getMilk());
			values.put("taste", recipe.getTaste().getValue());
			values.put("inversion", recipe.isInverted());
			values.put("customized", recipe.isFlagged());

			String recipeId = String.valueOf(recipe.getBeverageId());
			String[] whereArgs = {String.valueOf(macAddress), recipeId};

			result = database.updateWithOnConflict("recipes_data", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
			if (result == 0) break;

			ArrayList<ParameterModel> parameters = recipe.getParameters();
			if (parameters == null) continue;
			for (int i = 0; i < parameters.size(); i++) {
				ParameterModel param = parameters.get(i);
				if (param == null) continue;

				ContentValues paramValues = new ContentValues();
				paramValues.put("ingredient_value", param.getDefValue());

				String recipePId = String.valueOf(recipe.getBeverageId());
				String ingredientId = String.valueOf(param.getId());
				String[] whereParamsArgs = {String.valueOf(macAddress), recipePId, ingredientId};

				result = database.updateWithOnConflict("recipe_ingredient_values", paramValues, whereParam, whereParamsArgs, SQLiteDatabase.CONFLICT_REPLACE);
			}

		}

		return result;
	}

	/**
	 * Sets synchronized to true on every machine row that shares this display name, in its own
	 * transaction, and returns the number of rows changed.
	 */
	public long updateDefaultsEcamMachine(EcamMachine ecamMachine)
	{
		Logger.debug(TAG, "updateDefaultsEcamMachine: " + ecamMachine.getAddress());
		database.beginTransaction();

		String where = "model_name= ? ";
		String[] whereArgs = {String.valueOf(ecamMachine.getDisplayName())};
		long result;

		ContentValues values = new ContentValues();
		values.put("synchronized", true);

		result = database.updateWithOnConflict("ecam_machines", values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
		if (result != -1) database.setTransactionSuccessful();
		database.endTransaction();

		return result;
	}
}
