/*
 * Stores the app's coffee machines in SQLite and reads them back. The data covers machine records,
 * profiles, per-profile and custom recipes with ingredient values, per-model recipe defaults,
 * autostart times, parameters, alarms, user actions and localized strings. One shared instance
 * holds a single SQLiteDatabase handle. The first open() fetches it and the last matching close()
 * closes it; every other method uses that handle, so open() must come first. Multi-table writes
 * such as initEcamInDb and updateEcamInDb run in a transaction that is marked successful only when
 * each step reports success. Parameters, alarms and actions go in with synchronized false, are
 * fetched by the retrieve...ToSend methods and are then marked by the matching update methods.
 */
package it.zensalio.database;

import app.beverage.BrewStrength;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import it.zensalio.ZensaLio;
import it.zensalio.ecam.EcamUtils;
import it.zensalio.ecam.model.Autostart;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.BeverageTasteValue;
import it.zensalio.model.MachineActionList;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.UserAction;
import it.zensalio.utils.ContentsRepository;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Data-access layer over the tables named in its queries, handing callers model objects such as
 * EcamMachine, Profile, RecipeData and ParameterModel rather than cursors. Where clauses bind the
 * machine address as a ? argument. Numeric keys such as profile and recipe ids are spliced in as
 * quoted literals built from the constants below.
 */
public class DatabaseAdapter
{
    /**
     * Log tag used by every DLog call here; it is the fully qualified class name.
     */
    public static final String TAG = DatabaseAdapter.class.getName();

    /**
     * Supplies the writable database on the first open(); it is built in the constructor but opens
     * nothing by itself.
     */
    private DatabaseHelper dbHelper;
    /**
     * Shared handle used by every query and write. It is only assigned inside open(), so any other
     * method called before open() finds it null.
     */
    private SQLiteDatabase db;
    /**
     * Counts open() calls not yet matched by close(). The database is fetched when the count goes
     * from 0 to 1 and closed when it drops back to 0.
     */
    private AtomicInteger mConnectionsCounter;

    /**
     * Fragments for building where clauses by concatenation. APEX wraps spliced values in single
     * quotes, so profile 2 becomes profile='2'.
     */
    private static final String EQUALS = "=";
    private static final String AND = " AND ";
    private static final String APEX = "'";
    private static final String LESS_OR_EQUAL = "<=";

    /**
     * Lazily created instance returned by getInstance and shared by all callers that go through
     * it.
     */
    private static DatabaseAdapter instance;

    /**
     * Creates the instance on the first call only, from the application context so no Activity is
     * held by it; later calls ignore their context argument.
     */
    public static DatabaseAdapter getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new DatabaseAdapter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the helper and the connection counter only; no database access happens until open().
     */
    public DatabaseAdapter(Context context)
    {
        dbHelper = new DatabaseHelper(context);
        mConnectionsCounter = new AtomicInteger();
    }

    /**
     * Reference-counted open: only the caller that raises the count to 1 actually obtains the
     * writable database, and later callers get the same handle. Synchronized together with close()
     * so the count change and the open or close act as one step. Example: open, open, close leaves
     * the count at 1 and the database still open.
     */
    public synchronized SQLiteDatabase open() throws SQLException
    {
        if (mConnectionsCounter.incrementAndGet() == 1) {
            db = dbHelper.getWritableDatabase();
        }

        return db;
    }

    /**
     * Must pair with an earlier open(); the database closes only when the count returns to exactly
     * 0, so calls need to stay balanced for the close to happen.
     */
    public synchronized void close()
    {
        if (mConnectionsCounter.decrementAndGet() == 0) {
            db.close();
        }
    }

    /**
     * Looks up a machine by address and rebuilds an EcamMachine from the first matching row, or
     * returns null when none matches. protocol_version feeds the constructor. The stored pin is
     * decoded with the same SKU-derived integer that insertEcamMachine and updateEcamMachine use
     * to encode it.
     */
    public EcamMachine getEcamMachine(String macAddress)
    {
        DLog.d(TAG, "getEcamMachine: " + macAddress);
        EcamMachine ecamMachine = null;
        String where = "address" + EQUALS + "?";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        // A null projection selects every column, which is why each value below is located by
        // column name.
        Cursor c = db.query("ecam_machines", null, where, whereArgs, null, null, null, null);
        if (c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                ecamMachine = new EcamMachine(c.getInt(c.getColumnIndex("protocol_version")), 6);

                ecamMachine.setAddress(c.getString(c.getColumnIndex("address")));
                ecamMachine.setOriginalName(c.getString(c.getColumnIndex("_original_name")));
                ecamMachine.setProductCode(c.getString(c.getColumnIndex("_product_code")));
                ecamMachine.setModelName(c.getString(c.getColumnIndex("model_name")));
                ecamMachine.setAppModelId(c.getString(c.getColumnIndex("app_model_id")));
                ecamMachine.setType(c.getString(c.getColumnIndex("type")));
                ecamMachine.setName(c.getString(c.getColumnIndex("name")));
                ecamMachine.setSerialNumber(c.getString(c.getColumnIndex("serial_number")));
                ecamMachine.setNamesChecksum(c.getShort(c.getColumnIndex("names_checksum")));
                ecamMachine.setCustomRecipesQtyChecksum(c.getShort(c.getColumnIndex("custom_recipes_qty_checksum")));
                ecamMachine.setSelectedProfileIndex(c.getInt(c.getColumnIndex("selected_profile")));
                // The pin key is the number EcamUtils extracts from the original name, or 0 when
                // there is no original name. This matches the encoding side, so a pin written for
                // a nameless machine reads back with the same key 0.
                int skuInt = ecamMachine.getOriginalName() != null ? Integer.parseInt(EcamUtils.retrieveSkuFromName(ecamMachine.getOriginalName())) : 0;
                ecamMachine.setPin(Utils.decryptInteger(c.getInt(c.getColumnIndex("pin")), skuInt));
                ecamMachine.setSwVersion(c.getInt(c.getColumnIndex("software_version")));
                // Stored as an integer; any non-zero value counts as synchronized, which matches
                // the boolean that insertEcamMachine writes as 1 or 0.
                ecamMachine.setSynched(c.getInt(c.getColumnIndex("synchronized")) != 0);
            }
        }
        return ecamMachine;
    }

    /**
     * Returns the default, minimum and maximum of each ingredient of one recipe for a machine
     * model, one ParameterModel per recipes_defaults row. The list is empty when nothing is
     * stored. The rows come from insertMachineRecipeDefaults.
     */
    public ArrayList<ParameterModel> retrieveRecipeDefaults(String modelName, int recipeID)
    {
        DLog.d(TAG, "retrieveRecipeDefaults: " + modelName + " recipeId:"+recipeID);
        ParameterModel pm;
        ArrayList<ParameterModel> results = new ArrayList<>();
        // The model name is bound as an argument while the recipe id is spliced in as a quoted
        // literal, for example model_name=? AND recipe_id='7'.
        String where = "model_name" + EQUALS + "?" + AND + "recipe_id" + EQUALS + APEX + recipeID + APEX;
        String[] whereArgs = new String[] { String.valueOf(modelName) };
        Cursor c = db.query("recipes_defaults", null, where, whereArgs, null, null, null, null);
        if (c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                do
                {
                    pm = new ParameterModel();

                    pm.setId(c.getInt(c.getColumnIndex("ingredient_id")));
                    pm.setDefValue(c.getInt(c.getColumnIndex("ingredient_def")));
                    pm.setMinValue(c.getInt(c.getColumnIndex("ingredient_min")));
                    pm.setMaxValue(c.getInt(c.getColumnIndex("ingredient_max")));
                    results.add(pm);
                } while(c.moveToNext());
            }
        }
        return results;
    }

    /**
     * Rebuilds a machine's profiles keyed by profile _id. Each Profile gets a recipe capacity
     * chosen from the version: above 1 gives 200, otherwise 18. Returns null rather than an empty
     * array when the machine has no profile rows, so callers must check for null.
     */
    public SparseArray<Profile> retrieveProfiles(String macAddress, int version)
    {
        DLog.d(TAG, "retrieveProfiles: " + macAddress);
        SparseArray<Profile> profiles = null;
        // Example: version 2 gives 200 and version 1 gives 18; 0 or a negative version also takes
        // the 18 branch.
        int recipesCount = version > 1 ? 200 : 18;
        String where = "machine" + EQUALS + "?";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        Cursor c = db.query("profiles", null, where, whereArgs, null, null, null, null);
        if (c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                do
                {
                    int profileId = c.getInt(c.getColumnIndex("_id"));
                    String profileName = c.getString(c.getColumnIndex("name"));
                    Profile profile = new Profile(profileId, recipesCount);
                    profile.setImageIdx(c.getInt(c.getColumnIndex("image_index")));

                    // A stored null name is replaced by the localized PROFILE_DEFAULT_NAME text
                    // formatted with the profile id, so profile 3 gets the default text filled in
                    // with 3.
                    if(profileName == null) profileName = ContentsRepository.INSTANCE.getFormattedString(ZensaLio.getInstance().getApplicationContext(), "PROFILE_DEFAULT_NAME", profileId);
                    profile.setName(profileName);
                    profile.setRecipesQtyChecksum(c.getShort(c.getColumnIndex("recipes_qty_checksum")));

                    // The array is created only when the first row arrives, which is what makes a
                    // machine with no profiles return null.
                    if (profiles == null)
                        profiles = new SparseArray<>(6);

                    profiles.put(profile.getId(), profile);

                } while(c.moveToNext());
            }
        }
        return profiles;
    }

    /**
     * Loads the classic recipes of one profile with their ingredient values. It runs one query on
     * recipes_data, then one query on recipe_ingredient_values per recipe. Each stored ingredient
     * value goes into the defValue field of a ParameterModel, the same field insertRecipesData and
     * updateRecipesData read it from. Returns null when the profile has no recipes.
     * classicRecipesCount only sets the array's initial capacity.
     */
    public SparseArray<RecipeData> retrieveRecipesData(String macAddress, int profileIndex, int classicRecipesCount)
    {
        DLog.d(TAG, "retrieveRecipesData: " + macAddress);
        SparseArray<RecipeData> recipesData = null;
        // The profile index is the number insertRecipesData wrote as the profile column, 1 for the
        // first profile.
        String where = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + profileIndex + APEX;
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        Cursor c = db.query("recipes_data", null, where, whereArgs, null, null, null, null);
        if (c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                do
                {
                    RecipeData recipeData = new RecipeData(c.getInt(c.getColumnIndex("_id")));
                    recipeData.setCoffeeQty(c.getInt(c.getColumnIndex("coffee_quantity")));
                    recipeData.setMilkQty(c.getInt(c.getColumnIndex("milk_quantity")));
                    recipeData.setTaste(BrewStrength.fromInteger(c.getInt(c.getColumnIndex("taste"))));
                    recipeData.setInversion(c.getInt(c.getColumnIndex("inversion")) != 0);
                    recipeData.setCustomized(c.getInt(c.getColumnIndex("customized")) != 0);
                    // Marks these as profile recipes; retrieveCustomRecipesData sets true for the
                    // rows stored under profile -1.
                    recipeData.setCustomBeverage(false);

                    // Ingredient rows are matched on machine, profile and recipe id, the same
                    // three columns the insert methods write for them.
                    String where2 = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + profileIndex + APEX + AND + "recipe_id" + EQUALS + APEX + recipeData.getId() + APEX;
                    String[] whereArgs2 = new String[] { String.valueOf(macAddress) };
                    Cursor ingValCursor = db.query("recipe_ingredient_values", null, where2, whereArgs2, null, null, null, null);
                    ParameterModel pm;
                    ArrayList<ParameterModel> ings = new ArrayList<>();
                    if(ingValCursor.getCount() > 0)
                    {
                        if(ingValCursor.moveToFirst())
                        {
                            do
                            {
                                pm = new ParameterModel();
                                pm.setId(ingValCursor.getInt(ingValCursor.getColumnIndex("ingredient_id")));
                                pm.setDefValue(ingValCursor.getInt(ingValCursor.getColumnIndex("ingredient_value")));
                                ings.add(pm);
                            } while(ingValCursor.moveToNext());
                        }
                    }
                    // A recipe without ingredient rows still gets an empty list rather than null.
                    recipeData.setIngredients(ings);
                    DLog.e(TAG, "STORED RECIPE FLOW : classic ID "+recipeData.getId() );
                    if (recipesData == null)
                        recipesData = new SparseArray<>(classicRecipesCount);

                    recipesData.put(recipeData.getId(), recipeData);
                } while(c.moveToNext());
            }
        }
        return recipesData;
    }
    /**
     * Loads the recipes stored under profile -1, the marker insertCustomRecipesData writes for
     * both custom and bean-system recipes. Each comes with its name, image index and ingredient
     * values. Returns null when none exist. customRecipesCount only sets the initial capacity.
     */
    public SparseArray<RecipeData> retrieveCustomRecipesData(String macAddress,int customRecipesCount)
    {
        DLog.d(TAG, "retrieveCustomRecipesData: " + macAddress);
        SparseArray<RecipeData> customRecipesData = null;
        // The literal -1 selects custom rows only, keeping them apart from the profile recipes
        // numbered from 1.
        String where = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + -1 + APEX;
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        Cursor c = db.query("recipes_data", null, where, whereArgs, null, null, null, null);

        if (c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                do
                {
                    RecipeData customRecipeData = new RecipeData(c.getInt(c.getColumnIndex("_id")));
                    customRecipeData.setName(c.getString(c.getColumnIndex("name")));
                    customRecipeData.setImageIndex(c.getInt(c.getColumnIndex("image_index")));
                    customRecipeData.setCoffeeQty(c.getInt(c.getColumnIndex("coffee_quantity")));
                    customRecipeData.setMilkQty(c.getInt(c.getColumnIndex("milk_quantity")));
                    customRecipeData.setTaste(BrewStrength.fromInteger(c.getInt(c.getColumnIndex("taste"))));
                    customRecipeData.setInversion(c.getInt(c.getColumnIndex("inversion")) != 0);
                    customRecipeData.setCustomized(c.getInt(c.getColumnIndex("customized")) != 0);
                    customRecipeData.setCustomBeverage(true);

                    if (customRecipesData == null)
                        customRecipesData = new SparseArray<>(customRecipesCount);

                    // Same per-recipe ingredient lookup as for profile recipes, with the profile
                    // fixed at -1.
                    String where2 = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + -1 + APEX + AND + "recipe_id" + EQUALS + APEX + customRecipeData.getId() + APEX;
                    String[] whereArgs2 = new String[] { String.valueOf(macAddress) };
                    Cursor ingValCursor = db.query("recipe_ingredient_values", null, where2, whereArgs2, null, null, null, null);
                    ParameterModel pm;
                    ArrayList<ParameterModel> ings = new ArrayList<>();
                    if(ingValCursor.getCount() > 0)
                    {
                        if(ingValCursor.moveToFirst())
                        {
                            do
                            {
                                pm = new ParameterModel();
                                pm.setId(ingValCursor.getInt(ingValCursor.getColumnIndex("ingredient_id")));
                                pm.setDefValue(ingValCursor.getInt(ingValCursor.getColumnIndex("ingredient_value")));
                                ings.add(pm);
                            } while(ingValCursor.moveToNext());
                        }
                    }
                    customRecipeData.setIngredients(ings);

                    customRecipesData.put(customRecipeData.getId(), customRecipeData);
                } while(c.moveToNext());
            }
        }

        return customRecipesData;
    }

    /**
     * Returns every autostart time stored for the machine as hour and minute pairs, in query
     * order, or an empty list when none are stored.
     */
    public ArrayList<Autostart> retrieveAutostarts(String macAddress)
    {
        DLog.d(TAG, "retrieveAutoStarts: " + macAddress);
        ArrayList<Autostart> autostarts = new ArrayList<>();
        String where = "machine" + EQUALS + "?";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        Cursor c = db.query("autostarts", null, where, whereArgs, null, null, null, null);
        if (c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                do
                {
                    int hour = c.getInt(c.getColumnIndex("hour"));
                    int minute = c.getInt(c.getColumnIndex("minute"));
                    Autostart autostart = new Autostart(hour, minute);
                    autostarts.add(autostart);
                } while(c.moveToNext());
            }
        }
        return autostarts;
    }

    /**
     * Operazioni di inserimento iniziale, eseguite in transazione. In caso di errore nessuna modifica viene effettuata.
     * Vengono inseriti in tabella: EcamMachines, Profiles, Recipes Data.
     * @return true se le operazioni sono andate a buon fine, false altrimenti.
     */
    public boolean initEcamInDb(EcamMachine ecamMachine)
    {
        // Stays true only while every step succeeds; any step that returns -1 sets it to false and
        // skips the commit.
        boolean result = true;

        // Nothing is committed unless setTransactionSuccessful is reached; otherwise
        // endTransaction rolls everything back. Inserts run in this order: profiles, custom and
        // bean-system recipes, profile recipes, then the machine row.
        db.beginTransaction();

        SparseArray<Profile> profiles = ecamMachine.getProfiles();

        //Profiles
        long insertedRows = insertProfiles(ecamMachine.getAddress(), profiles);
        if(insertedRows != -1)
        {
            //Custom Recipes and Bean System Recipes
            SparseArray<RecipeData> customRecipes = ecamMachine.getCustomRecipes();
            SparseArray<RecipeData> beanSystemRecipes = ecamMachine.getBeanSystemRecipes();
            // For protocol version 2 or higher the machine's own custom recipe count is used,
            // otherwise 6. Both custom sets are written under profile -1.
            int customRecipesCount = ecamMachine.getProtocolVersion() > 1 ? ecamMachine.getCustomRecipesCnt() : 6;
            insertedRows = insertCustomRecipesData(ecamMachine.getAddress(), customRecipes, customRecipesCount);
            insertedRows = insertCustomRecipesData(ecamMachine.getAddress(), beanSystemRecipes, 6);
            // The test sees the value from the bean-system insert. An empty array there returns 0,
            // which passes as success.
            if(insertedRows != -1)
            {
                //Recipes Data
                SparseArray<SparseArray<RecipeData>> recipesArray = new SparseArray<>();
                // Profiles are read by key 1 to size, so the profile array is expected to be keyed
                // from 1. The nested array keeps those keys because insertRecipesData writes each
                // key as the profile column.
                for (int j = 1; j <= profiles.size(); j++)
                {
                    recipesArray.put(j, profiles.get(j).getRecipesData());
                }

                insertedRows = insertRecipesData(ecamMachine.getAddress(), recipesArray);
                if(insertedRows != -1)
                {
                    //EcamMachine
                    insertedRows = insertEcamMachine(ecamMachine);
                    if(insertedRows != -1)
                    {
                        // Marks the whole batch, every table above, for commit when endTransaction
                        // runs.
                        db.setTransactionSuccessful();
                    }
                    else
                    {
                        result = false;
                    }
                }
                else
                {
                    result = false;
                }
            }
            else
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }
        // Closes the transaction on every path that does not throw, committing only if it was
        // marked successful above.
        db.endTransaction();

        return result;
    }

    /**
     * Operazioni di aggiornamento, eseguite in transazione. In caso di errore nessuna modifica viene effettuata.
     * Vengono aggiornate le tabelle Profiles, Recipes Data.
     */
    public void updateEcamInDb(EcamMachine ecamMachine, boolean profiles, boolean forName)
    {
        // Runs the chosen updates in one transaction and commits only when the final machine
        // update succeeds. With profiles false it first updates profile recipes, profile rows and
        // custom quantities. With forName false it then updates profile rows (if profiles is true)
        // and custom recipe names. The machine row is last. Example: profiles and forName both
        // true skip everything but updateEcamMachine, since updatedRows starts at -1 and passes
        // the != 0 tests.
        db.beginTransaction();

        long updatedRows = -1;

        //Profiles
        SparseArray<Profile> profilesArray = ecamMachine.getProfiles();
        if(!profiles)
        {

        // Profiles are addressed by index 1 to size, which is also the profile value stored in
        // recipes_data. A 0 from updateRecipesData, including the 0 an empty recipe array returns,
        // ends the loop. The profile update below still runs and replaces that result.
        for (int i = 1; i <= profilesArray.size(); i++)
        {
            updatedRows = updateRecipesData(ecamMachine.getAddress(), i, profilesArray.get(i).getRecipesData());
            if(updatedRows == 0)
            {
                break;
            }
        }
        updatedRows = updateProfiles(ecamMachine.getAddress(), ecamMachine.getProfiles());
        // A 0 from updateProfiles means a profile row was missing and skips the custom quantity
        // update. Otherwise the count passed is 26 for protocol version 2 or higher, else 6.
        if(updatedRows != 0)
            updatedRows = updateCustomRecipesDataQties(ecamMachine.getAddress(), ecamMachine.getCustomRecipes(), ecamMachine.getProtocolVersion() > 1 ? 26 : 6);
        }
        // A 0 from the last update that ran leaves the transaction unmarked, so endTransaction
        // rolls back.
        if(updatedRows != 0)
        {
            // Name updates run only when forName is false. The profile rows are rewritten here
            // only when the first block was skipped.
            if(!forName)
            {
                if(profiles)
                {
                    updatedRows = updateProfiles(ecamMachine.getAddress(), ecamMachine.getProfiles());
                }
                if(updatedRows != 0)
                {
                    updatedRows = updateRecipesNames(ecamMachine.getAddress(), ecamMachine.getCustomRecipes(), ecamMachine.getProtocolVersion() > 1 ? 26 : 6);
                }
            }

            if(updatedRows != 0)
            {
                //EcamMachine
                updatedRows = updateEcamMachine(ecamMachine);
                // Commits unless the machine update returned -1, so an address that matches no
                // row, giving 0, still commits.
                if(updatedRows != -1)
                {
                    db.setTransactionSuccessful();
                }
            }
        }

        // Rolls back unless setTransactionSuccessful was reached above.
        db.endTransaction();
    }

    /**
     * Updates the names and image indexes, then the quantities and ingredient values, of the
     * custom recipes in one transaction. The count passed is the machine's own custom count for
     * protocol version 2 or higher, else 6. A 0 from the name update skips the rest; otherwise the
     * transaction commits unless the quantity update returns -1.
     */
    public void updateCustomRecipeInDb(EcamMachine ecamMachine)
    {
        db.beginTransaction();

        long updatedRows = updateRecipesNames(ecamMachine.getAddress(), ecamMachine.getCustomRecipes(), ecamMachine.getProtocolVersion() > 1 ? ecamMachine.getCustomRecipesCnt() : 6);
        if(updatedRows != 0)
        {
            updatedRows = updateCustomRecipesDataQties(ecamMachine.getAddress(), ecamMachine.getCustomRecipes(), ecamMachine.getProtocolVersion() > 1 ? ecamMachine.getCustomRecipesCnt() : 6);
            if(updatedRows != -1)
                db.setTransactionSuccessful();
        }

        db.endTransaction();
    }

    /**
     * Builds the machine row and inserts it; insertOrThrow throws an SQLException if SQLite
     * rejects the row, for example on a constraint. The pin is encoded with the SKU-derived
     * integer, or 0 without an original name, matching getEcamMachine. software_version is left
     * for updateEcamMachine to write.
     */
    public long insertEcamMachine(EcamMachine ecamMachine)
    {
        DLog.d(TAG, "insertEcamMachine: " + ecamMachine.getAddress());

        ContentValues values = new ContentValues();
        values.put("address", ecamMachine.getAddress());
        values.put("_original_name", ecamMachine.getOriginalName());
        values.put("_product_code", ecamMachine.getProductCode());
        values.put("model_name", ecamMachine.getModelName());
        values.put("app_model_id", ecamMachine.getAppModelId());
        values.put("type", ecamMachine.getType());
        values.put("name", ecamMachine.getName());
        values.put("serial_number", ecamMachine.getSerialNumber());
        values.put("names_checksum", ecamMachine.getNamesChecksum());
        values.put("custom_recipes_qty_checksum", ecamMachine.getCustomRecipesQtyChecksum());
        values.put("selected_profile", ecamMachine.getSelectedProfileIndex());
        values.put("protocol_version", ecamMachine.getProtocolVersion());
        // ContentValues stores the boolean as 1 or 0, which getEcamMachine reads back with != 0.
        values.put("synchronized", ecamMachine.isSynched());

        int skuInt = ecamMachine.getOriginalName() != null ? Integer.parseInt(EcamUtils.retrieveSkuFromName(ecamMachine.getOriginalName())) : 0;
        values.put("pin", Utils.encryptInteger(ecamMachine.getPin(), skuInt) );
        return db.insertOrThrow("ecam_machines", null , values);
    }
    /**
     * Inserts one row per profile, keyed by profile id and machine address. Profiles are fetched
     * by key 1 to size, so missing keys are skipped and keys above size are never visited. Returns
     * the last inserted row id, or -1 when nothing was inserted, as for an empty array.
     */
    public long insertProfiles(String machineId, SparseArray<Profile> profilesArray)
    {
        DLog.d(TAG, "insertProfiles: " + machineId);
        long insertedId = -1;
        for (int k = 1; k <= profilesArray.size(); k++)
        {
            Profile profile = profilesArray.get(k);
            if(profile != null)
            {
                ContentValues profileValues = new ContentValues();
                profileValues.put("_id", profile.getId());
                profileValues.put("machine", machineId);
                profileValues.put("name", profile.getName());
                profileValues.put("image_index", profile.getImageIdx());
                insertedId = db.insertOrThrow("profiles", null , profileValues);
                if(insertedId == -1)
                    break;
            }
        }
        return insertedId;
    }
    /**
     * Inserts recipes under profile -1, each followed by its ingredient values, and iterates by
     * position so any keys are accepted. Returns -1 at the first failed insert. Otherwise it
     * returns the last row id. An empty array returns the initial 0, which callers test against -1
     * and so treat as success.
     */
    public long insertCustomRecipesData(String macAddress, SparseArray<RecipeData> recipesDataArray, int recCount)
    {
        DLog.d(TAG, "insertCustomRecipesData: " + macAddress);
        long insertedId = 0;
        for (int w = 0; w < recipesDataArray.size(); w++)
        {
            RecipeData recipeData = recipesDataArray.valueAt(w);
            int recipeId = recipeData.getId();
            if(recipeData != null)
            {
                ContentValues recipeDataValues = new ContentValues();
                recipeDataValues.put("_id", recipeId);
                recipeDataValues.put("profile", -1);
                recipeDataValues.put("name", recipeData.getName());
                recipeDataValues.put("image_index", recipeData.getImageIndex());
                recipeDataValues.put("machine", macAddress);
                recipeDataValues.put("coffee_quantity", recipeData.getCoffeeQty());
                recipeDataValues.put("milk_quantity", recipeData.getMilkQty());
                recipeDataValues.put("customized", recipeData.isCustomized());
                BrewStrength recipeDataTaste = recipeData.getTaste();
                // Taste is optional: when it is null the taste column is left out of the insert.
                if(recipeDataTaste != null)
                recipeDataValues.put("taste", recipeData.getTaste().getValue());
                recipeDataValues.put("inversion", recipeData.isInversion());

                insertedId = db.insertOrThrow("recipes_data", null, recipeDataValues);
                if(insertedId == -1)
                    return insertedId;

                // Ingredient rows carry the same machine, recipe id and profile -1 that
                // retrieveCustomRecipesData and updateCustomRecipesDataQties match on.
                ArrayList<ParameterModel> ingredients = recipeData.getIngredients();
                if(ingredients != null)
                {
                    for (int s = 0; s < ingredients.size() ; s++)
                    {
                        ParameterModel parameterModel = ingredients.get(s);
                        if(parameterModel != null)
                        {
                            ContentValues ingValValues = new ContentValues();
                            ingValValues.put("recipe_id", recipeData.getId());
                            ingValValues.put("profile", -1);
                            ingValValues.put("machine", macAddress);
                            ingValValues.put("ingredient_id", parameterModel.getId());
                            ingValValues.put("ingredient_value", parameterModel.getDefValue());
                            insertedId = db.insertOrThrow("recipe_ingredient_values", null, ingValValues);
                            if(insertedId == -1)
                                return insertedId;
                        }
                    }
                }
            }
            else
            {
                insertedId = -1;
            }
        }
        return insertedId;
    }

    /**
     * Stores ingredient descriptors, each with an id, length and description. A failed insert is
     * logged and skipped, so one duplicate does not stop the others. Returns the row id of the
     * last successful insert, or -1 if none succeeded or the list was empty.
     */
    public long insertIngredientsEntry(ArrayList<ParameterModel> ingentries)
    {
        DLog.d(TAG, "insertIngredientsEntry");
        long insertedId = -1;
        for (int k = 0; k < ingentries.size(); k++)
        {
            ParameterModel pm = ingentries.get(k);
            if (pm != null)
            {
                ContentValues ingEntriesValues = new ContentValues();
                ingEntriesValues.put("ingredient_id", pm.getId());
                ingEntriesValues.put("ingredient_length", pm.getLength());
                ingEntriesValues.put("ingredient_description", pm.getDescription());
                try
                {
                    insertedId = db.insertOrThrow("ingredient_entry", null, ingEntriesValues);
                }
                catch (Exception e)
                {
                    DLog.e(TAG, "insertIngredientsEntry " + e.getMessage());
                }
            }
        }
        return insertedId;
    }

    /**
     * Reads every stored ingredient descriptor back into ParameterModel objects, the counterpart
     * of insertIngredientsEntry; the list is empty when the table has no rows.
     */
    public ArrayList<ParameterModel> retrieveIngredients()
    {
        DLog.d(TAG, "retrieveIngredients: ");
        ArrayList<ParameterModel> ingEntries = new ArrayList<>();
        Cursor c = db.query("ingredient_entry", null, null, null, null, null, null, null);
        if (c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                do
                {
                    int ing_id = c.getInt(c.getColumnIndex("ingredient_id"));
                    int ing_length = c.getInt(c.getColumnIndex("ingredient_length"));
                    String ingDesc = c.getString(c.getColumnIndex("ingredient_description"));

                    ingEntries.add(new ParameterModel(ing_id, ing_length, ingDesc) );
                } while(c.moveToNext());
            }
        }
        return ingEntries;
    }

    /**
     * Inserts the recipes of every profile. The outer array maps profile number to that profile's
     * recipes and is read by key 1 to size; each key becomes the profile column of the recipe and
     * its ingredient rows. Returns -1 at the first failed insert. Otherwise it returns the value
     * left by the last recipe position visited, which is -1 when every profile array is empty.
     */
    public long insertRecipesData(String macAddress, SparseArray<SparseArray<RecipeData>> recipesArray)
    {
        DLog.d(TAG, "insertRecipesData: " + macAddress);
        long insertedId = -1;
        for (int r = 1; r <= recipesArray.size(); r++)
        {
            SparseArray<RecipeData> recipesDataArray = recipesArray.get(r);
            long profileInsertedId = -1;
            for (int t = 0; t < recipesDataArray.size(); t++)
            {
                RecipeData recipeData = recipesDataArray.valueAt(t);
                if (recipeData != null)
                {
                    ContentValues recipeDataValues = new ContentValues();
                    recipeDataValues.put("_id", recipeData.getId());
                    recipeDataValues.put("profile", r);
                    recipeDataValues.put("machine", macAddress);
                    recipeDataValues.put("coffee_quantity", recipeData.getCoffeeQty());
                    recipeDataValues.put("milk_quantity", recipeData.getMilkQty());
                    recipeDataValues.put("customized", recipeData.isCustomized());
                    BrewStrength recipeDataTaste = recipeData.getTaste();
                    if (recipeDataTaste != null)
                        recipeDataValues.put("taste", recipeData.getTaste().getValue());
                    recipeDataValues.put("inversion", recipeData.isInversion());

                    profileInsertedId = db.insertOrThrow("recipes_data", null, recipeDataValues);
                    if(profileInsertedId == -1)
                        return -1;

                    ArrayList<ParameterModel> ingredients = recipeData.getIngredients();
                    if(ingredients != null)
                    {
                        for (int s = 0; s < ingredients.size() ; s++)
                        {
                            ParameterModel parameterModel = ingredients.get(s);
                            if(parameterModel != null)
                            {
                                ContentValues ingValValues = new ContentValues();
                                ingValValues.put("recipe_id", recipeData.getId());
                                ingValValues.put("profile", r);
                                ingValValues.put("machine", macAddress);
                                ingValValues.put("ingredient_id", parameterModel.getId());
                                ingValValues.put("ingredient_value", parameterModel.getDefValue());
                                profileInsertedId = db.insertOrThrow("recipe_ingredient_values", null, ingValValues);
                                if(profileInsertedId == -1)
                                    return -1;
                            }
                        }
                    }
                }
                // Copied once per recipe position: a null recipe copies whatever the previous
                // insert left, or -1 if this profile has had no insert yet.
                insertedId = profileInsertedId;
            }
        }
        return insertedId;
    }

    /**
     * Inserts one row per autostart and returns the last row id, or -1 for an empty array.
     * removeAutostart later deletes rows by machine, hour and minute.
     */
    public long insertAutostarts(String macAddress, Autostart[] autostarts)
    {
        DLog.d(TAG, "insertAutostarts: " + macAddress);
        long insertedAutostartId = -1;
        for (int i = 0; i < autostarts.length; i++)
        {
            Autostart autostart = autostarts[i];
            ContentValues autostartValues = new ContentValues();
            autostartValues.put("machine", macAddress);
            autostartValues.put("hour", autostart.getHour());
            autostartValues.put("minute", autostart.getMinute());

            insertedAutostartId = db.insertOrThrow("autostarts", null, autostartValues);
        }
        return insertedAutostartId;
    }
    /**
     * Deletes every row of the machine with that hour and minute, so duplicate entries go
     * together. Returns how many rows were removed, 0 when none matched.
     */
    public long removeAutostart(String macAddress, Autostart autostart)
    {
        DLog.d(TAG, "removeAutostart: " + macAddress);

        String where = "machine" + EQUALS + "?" + AND + "hour" + EQUALS + APEX + autostart.getHour() + APEX + AND + "minute" + EQUALS + autostart.getMinute();
        String[] whereArgs = new String[] { String.valueOf(macAddress) };

        long affectedRows = db.delete("autostarts", where, whereArgs);

        return affectedRows;
    }

    /**
     * Writes the quantities, taste, inversion and customized flag of each custom recipe (profile
     * -1), then each of its ingredient values. Returns 0 as soon as a recipe row is missing.
     * Otherwise it returns the count of the last update, which may be an ingredient update. An
     * empty array returns the initial 1, which callers treat as success.
     */
    public long updateCustomRecipesDataQties(String macAddress, SparseArray<RecipeData> recDatas, int recCount)
    {
        DLog.d(TAG, "updateCustomRecipesData: " + macAddress);
        long affectedRows = 1;

        String where = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + -1 + APEX + AND + "_id= ? ";
        String where2 = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + -1 + APEX + AND + "recipe_id= ? " + AND + "ingredient_id= ? ";
        for (int j = 0; j < recDatas.size(); j++)
        {
            // Looking up the key at position j returns the same element as valueAt(j), since
            // SparseArray keys are unique.
            RecipeData recipeData = recDatas.get(recDatas.keyAt(j));
            if(recipeData != null)
            {
                ContentValues recDataResetValues = new ContentValues();
                recDataResetValues.put("coffee_quantity", recipeData.getCoffeeQty());
                recDataResetValues.put("milk_quantity", recipeData.getMilkQty());
                // getTaste() must be non-null here, unlike the insert methods, which leave the
                // column out when taste is null.
                recDataResetValues.put("taste", recipeData.getTaste().getValue());
                recDataResetValues.put("inversion", recipeData.isInversion());
                recDataResetValues.put("customized", recipeData.isCustomized());
                String[] args = new String[] { String.valueOf(macAddress), String.valueOf(recipeData.getId()) };

                affectedRows = db.updateWithOnConflict("recipes_data", recDataResetValues, where, args, SQLiteDatabase.CONFLICT_ABORT);

                if(affectedRows == 0)
                    return affectedRows;

                ArrayList<ParameterModel> ingredients = recipeData.getIngredients();
                if(ingredients != null)
                {
                    for (int s = 0; s < ingredients.size() ; s++)
                    {
                        ParameterModel parameterModel = ingredients.get(s);
                        if(parameterModel != null)
                        {
                            ContentValues ingValResetValues = new ContentValues();
                            ingValResetValues.put("ingredient_value", parameterModel.getDefValue());
                            String[] args2 = new String[] { String.valueOf(macAddress), String.valueOf(recipeData.getId()), String.valueOf(parameterModel.getId()) };
                            affectedRows = db.updateWithOnConflict("recipe_ingredient_values", ingValResetValues, where2, args2, SQLiteDatabase.CONFLICT_ABORT);
                        }
                    }
                }
            }
        }
        return affectedRows;
    }

    /**
     * Same update as updateCustomRecipesDataQties, applied to the recipes of one numbered profile.
     * The result starts at 0, so an empty array returns 0, which updateEcamInDb treats like a
     * missing row and uses to end its profile loop.
     */
    public long updateRecipesData(String macAddress, int profileIndex, SparseArray<RecipeData> recDatas)
    {
        DLog.d(TAG, "updateRecipesData: " + macAddress + ", " + profileIndex);
        long affectedRows = 0;

        String where = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + profileIndex + APEX + AND + "_id= ? ";
        String where2 = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + profileIndex + APEX + AND + "recipe_id= ? " + AND + "ingredient_id= ? ";
        for (int j = 0; j < recDatas.size(); j++)
        {
            RecipeData recipeData = recDatas.valueAt(j);
            if(recipeData != null)
            {
                ContentValues recDataResetValues = new ContentValues();
                recDataResetValues.put("coffee_quantity", recipeData.getCoffeeQty());
                recDataResetValues.put("milk_quantity", recipeData.getMilkQty());
                recDataResetValues.put("taste", recipeData.getTaste().getValue());
                recDataResetValues.put("inversion", recipeData.isInversion());
                recDataResetValues.put("customized", recipeData.isCustomized());
                String[] args = new String[] { String.valueOf(macAddress), String.valueOf(recipeData.getId()) };

                affectedRows = db.updateWithOnConflict("recipes_data", recDataResetValues, where, args, SQLiteDatabase.CONFLICT_ABORT);

                if(affectedRows == 0)
                    return affectedRows;

                ArrayList<ParameterModel> ingredients = recipeData.getIngredients();
                if(ingredients != null)
                {
                    for (int s = 0; s < ingredients.size() ; s++)
                    {
                        ParameterModel parameterModel = ingredients.get(s);
                        if(parameterModel != null)
                        {
                            ContentValues ingValResetValues = new ContentValues();
                            ingValResetValues.put("ingredient_value", parameterModel.getDefValue());
                            String[] args2 = new String[] { String.valueOf(macAddress), String.valueOf(recipeData.getId()), String.valueOf(parameterModel.getId()) };
                            affectedRows = db.updateWithOnConflict("recipe_ingredient_values", ingValResetValues, where2, args2, SQLiteDatabase.CONFLICT_ABORT);
                        }
                    }
                }
            }
        }
        return affectedRows;
    }

    /**
     * Updates the name, recipes checksum and image index of each profile row matched by machine
     * and profile id, reading profiles by key 1 to size. Returns 0 at the first missing row, else
     * the last update's count; an empty array returns 1.
     */
    public long updateProfiles(String macAddress, SparseArray<Profile> profiles)
    {
        DLog.d(TAG, "updateProfilesNames: " + macAddress);
        long affectedRows = 1;
        String where = "machine" + EQUALS + "?" + AND + "_id= ? ";

        for (int j = 0; j < profiles.size(); j++)
        {
            Profile profile = profiles.get(j + 1);
            if(profile != null)
            {
                ContentValues profileNameValues = new ContentValues();
                profileNameValues.put("name", profile.getName());
                profileNameValues.put("recipes_qty_checksum", profile.getRecipesQtyChecksum());
                profileNameValues.put("image_index", profile.getImageIdx());
                String[] args = new String[] { String.valueOf(macAddress), String.valueOf(profile.getId()) };
                affectedRows = db.updateWithOnConflict("profiles", profileNameValues, where, args, SQLiteDatabase.CONFLICT_ABORT);

                if(affectedRows == 0)
                    return affectedRows;

            }
        }
        return affectedRows;
    }

    /**
     * Writes the name and image index of each recipe stored under profile -1, iterating the array
     * by position. Returns 0 at the first missing row, else the last update's count, or 1 for an
     * empty array.
     */
    public long updateRecipesNames(String macAddress, SparseArray<RecipeData> recDatas, int customRecipesNumber)
    {
        DLog.d(TAG, "updateRecipesNames: " + macAddress);
        long affectedRows = 1;
        String where = "machine" + EQUALS + "?" + AND + "profile" + EQUALS + APEX + -1 + APEX + AND + "_id= ? ";
        for (int j = 0; j < recDatas.size(); j ++)
        {
            RecipeData recipeData = recDatas.valueAt(j);
            if(recipeData != null)
            {
                String[] args = new String[] { String.valueOf(macAddress), String.valueOf(recipeData.getId()) };
                ContentValues recNameValues= new ContentValues();
                recNameValues.put("name", recipeData.getName());
                recNameValues.put("image_index", recipeData.getImageIndex());

                affectedRows = db.updateWithOnConflict("recipes_data", recNameValues, where, args, SQLiteDatabase.CONFLICT_ABORT);

                if(affectedRows == 0)
                    return affectedRows;
            }
        }
        return affectedRows;
    }


    /**
     * Rewrites the changeable machine columns for the row with this address, including software
     * and protocol version and the re-encoded pin. Returns the number of rows updated, 0 when the
     * address is unknown. Original name, product code, model name, type and synchronized are not
     * written here.
     */
    public long updateEcamMachine(EcamMachine ecamMachine)
    {
        DLog.d(TAG, "updateEcamMachine: " + ecamMachine.getAddress());
        String where = "address" + EQUALS + "?";
        String[] whereArgs = new String[] { String.valueOf(ecamMachine.getAddress()) };
        ContentValues values = new ContentValues();
        values.put("name", ecamMachine.getName());
        values.put("serial_number", ecamMachine.getSerialNumber());
        values.put("names_checksum", ecamMachine.getNamesChecksum());
        values.put("app_model_id", ecamMachine.getAppModelId());
        values.put("custom_recipes_qty_checksum", ecamMachine.getCustomRecipesQtyChecksum());
        values.put("selected_profile", ecamMachine.getSelectedProfileIndex());

        int skuInt = 0;
        if(ecamMachine.getOriginalName() != null)
        {
            skuInt = Integer.parseInt(EcamUtils.retrieveSkuFromName(ecamMachine.getOriginalName()));
        }
        values.put("pin", Utils.encryptInteger(ecamMachine.getPin(), skuInt) );
        values.put("software_version", ecamMachine.getSwVersion());
        values.put("protocol_version", ecamMachine.getProtocolVersion());

        long affectedRows = db.updateWithOnConflict("ecam_machines", values, where, whereArgs, SQLiteDatabase.CONFLICT_ABORT);

        return affectedRows;
    }

    /**
     * Changes only the selected profile of one machine and returns the number of rows updated, 0
     * when the address is unknown.
     */
    public long updateSelectedProfile(String macAddress, int selectedProfile)
    {
        DLog.d(TAG, "updateEcamMachine: " + macAddress);
        String where = "address" + EQUALS + "?";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        ContentValues values = new ContentValues();
        values.put("selected_profile", selectedProfile);

        long affectedRows = db.updateWithOnConflict("ecam_machines", values, where, whereArgs, SQLiteDatabase.CONFLICT_ABORT);

        return affectedRows;
    }

    /**
     * Stores a new pin encoded with the SKU integer taken from originalName. Unlike the other
     * writers there is no fallback to 0, so originalName must be present and yield text that
     * Integer.parseInt accepts.
     */
    public long updatePin(String macAddress, String pin, String originalName)
    {

        DLog.d(TAG, "updateEcamMachine: " + macAddress);
        String where = "address" + EQUALS + "?";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        ContentValues values = new ContentValues();

        values.put("pin", Utils.encryptInteger(pin, Integer.parseInt(EcamUtils.retrieveSkuFromName(originalName))) );
        long affectedRows = db.updateWithOnConflict("ecam_machines", values, where, whereArgs, SQLiteDatabase.CONFLICT_ABORT);

        return affectedRows;
    }

    /**
     * Queues parameters as unsynchronized rows with index, value and timestamp, and skips an entry
     * when the address or parameter is null. A constraint failure is printed and leaves id at its
     * previous value. So -1 is returned only when a failure comes before any successful insert, or
     * for an empty list; otherwise the last row id is returned.
     */
    public long insertParameters(String macAddress, ArrayList<Parameter> parameters)
    {
        DLog.d(TAG, "insertParameters: " + macAddress);
        long id = -1;
        for (int i = 0; i < parameters.size(); i++)
        {
            Parameter parameter = parameters.get(i);
            if (macAddress != null && parameter != null)
            {
                ContentValues values = new ContentValues();
                values.put("machine", macAddress);
                values.put("paramIndex", parameter.getIndex());
                // The cast keeps only the low 32 bits of the long value; retrieveParametersToSend
                // rebuilds the bytes from that int.
                values.put("value", (int)parameter.getLongValue());
                values.put("timestamp", parameter.getTimestamp());
                values.put("synchronized", false);

                try
                {
                    id = db.insertOrThrow("parameters", null, values);

                } catch (SQLiteConstraintException e)
                {
                    e.printStackTrace();
                }

                if (id == -1)
                    return id;
            }
        }
        return id;
    }
    /**
     * Returns the machine's parameters not yet marked synchronized, turning each stored int back
     * into bytes with Utils.intToBytes; the list is empty when none are pending.
     */
    public ArrayList<Parameter> retrieveParametersToSend(String macAddress)
    {
        DLog.d(TAG, "retrieveParametersToSend: " + macAddress);
        ArrayList<Parameter> parameters = new ArrayList<>();
        String where = "machine" + EQUALS + "?" + AND + "synchronized" + EQUALS + "' 0 '";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        Cursor parametersCursor = db.query("parameters", null, where, whereArgs, null, null, null, null);
        if (parametersCursor.getCount() > 0)
        {
            if(parametersCursor.moveToFirst())
            {
                do
                {
                    Parameter parameter;

                    int index = parametersCursor.getInt(parametersCursor.getColumnIndex("paramIndex"));
                    int value = parametersCursor.getInt(parametersCursor.getColumnIndex("value"));

                    long timestamp = parametersCursor.getLong(parametersCursor.getColumnIndex("timestamp"));
                    parameter = new Parameter(index, Utils.intToBytes(value), timestamp);
                    parameters.add(parameter);

                } while(parametersCursor.moveToNext());
            }
        }
        return parameters;
    }
    /**
     * Marks each given parameter as synchronized, matched by machine, index and timestamp. Returns
     * the total rows changed across all parameters, 0 for an empty list.
     */
    public long updateParameters(String macAddress, ArrayList<Parameter> parameters)
    {
        DLog.d(TAG, "updateParameters: " + macAddress);
        long affectedRows = 0;

        String where = "machine" + EQUALS + "?" + AND + "paramIndex= ? " + AND + "timestamp= ? ";
        for (int i = 0; i < parameters.size(); i++)
        {
            Parameter parameter = parameters.get(i);
            ContentValues values = new ContentValues();
            values.put("synchronized", true);
            String[] args = new String[] { String.valueOf(macAddress), String.valueOf(parameter.getIndex()), String.valueOf(parameter.getTimestamp()) };
            affectedRows += db.updateWithOnConflict("parameters", values, where, args, SQLiteDatabase.CONFLICT_ABORT);
        }
        return affectedRows;
    }

    /**
     * Deletes the machine's parameter rows whose timestamp is at or below the given one and whose
     * synchronized column equals 0. Returns the number deleted.
     */
    public long deleteParameters(String macAddress, long timestampParameter)
    {
        DLog.d(TAG, "deleteParameters: " + macAddress);
        long deletedRows = 0;

        String where = "machine" + EQUALS + "?" + AND + "timestamp" + LESS_OR_EQUAL + APEX + (timestampParameter) + APEX + AND + "synchronized" + EQUALS + " 0 ";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        deletedRows = db.delete("parameters", where, whereArgs);

        return deletedRows;
    }


    //------------------------------------------------------------------------------------------


    public long insertAlarms(String macAddress, ArrayList<MonitorData> monitorDatas)
    {
        // Queues alarm records. The raw bytes become a String through the platform default
        // charset, and retrieveAlarmsToSend turns them back with getBytes. Returns the last row
        // id, -1 at the first failed insert, or -1 for an empty list.
        DLog.d(TAG, "insertAlarms: " + macAddress);
        long id = -1;
        for (int i = 0; i < monitorDatas.size(); i++)
        {
            MonitorData monitor = monitorDatas.get(i);
            ContentValues values = new ContentValues();
            values.put("machine", macAddress);
            values.put("value", new String(monitor.getData()));
            values.put("timestamp", monitor.getTimestamp());
            values.put("synchronized", false);

            id = db.insertOrThrow("alarms", null, values);
            if(id == -1)
                return id;

        }
        return id;
    }
    /**
     * Reads the machine's unsynchronized alarms back into MonitorData objects. Each is built with
     * the constant 2 as its first argument, the stored value as bytes and its timestamp.
     */
    public ArrayList<MonitorData> retrieveAlarmsToSend(String macAddress)
    {
        DLog.d(TAG, "retrieveAlarmsToSend: " + macAddress);
        ArrayList<MonitorData> monitorDatas = new ArrayList<>();
        String where = "machine" + EQUALS + "?" + AND + "synchronized" + EQUALS + "' 0 '";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        Cursor monitorCursor = db.query("alarms", null, where, whereArgs, null, null, null, null);
        if (monitorCursor.getCount() > 0)
        {
            if(monitorCursor.moveToFirst())
            {
                do
                {
                    MonitorData monitorData;
                    byte[] value;

                    value = monitorCursor.getString(monitorCursor.getColumnIndex("value")).getBytes();

                    long timestamp = monitorCursor.getLong(monitorCursor.getColumnIndex("timestamp"));
                    monitorData = new MonitorData(2, value, timestamp);

                    monitorDatas.add(monitorData);

                } while(monitorCursor.moveToNext());
            }
        }
        return monitorDatas;
    }

    /**
     * Marks the machine's alarms as synchronized by timestamp alone, so every row of that machine
     * with the same timestamp is marked. Returns only the last update's count, or -1 for an empty
     * list.
     */
    public long updateAlarms(String macAddress, ArrayList<MonitorData> monitorDatas)
    {
        DLog.d(TAG, "updateAlarms: " + macAddress);
        long affectedRows = -1;

        String where = "machine" + EQUALS + "?" + AND + "timestamp= ? ";
        for (int i = 0; i < monitorDatas.size(); i++)
        {
            MonitorData monitorData = monitorDatas.get(i);
            ContentValues values = new ContentValues();
            values.put("synchronized", true);
            String[] args = new String[] { String.valueOf(macAddress), String.valueOf(monitorData.getTimestamp()) };
            affectedRows = db.updateWithOnConflict("alarms", values, where, args, SQLiteDatabase.CONFLICT_ABORT);
        }
        return affectedRows;
    }

    /**
     * Deletes the machine's alarm rows whose timestamp is at or below the given one and whose
     * synchronized column equals 0. Returns the number deleted.
     */
    public long deleteAlarms(String macAddress, long timestampAlarms)
    {
        DLog.d(TAG, "deleteAlarms: " + macAddress);
        long deletedRows = 0;

        String where = "machine" + EQUALS + "?" + AND + "timestamp" + LESS_OR_EQUAL + APEX + (timestampAlarms) + APEX + AND + "synchronized" + EQUALS + " 0 ";
        String[] whereArgs = new String[] { String.valueOf(macAddress) };
        deletedRows = db.delete("alarms", where, whereArgs);

        return deletedRows;
    }


    //------------------------------------------------------------------------------------------


    public long insertAction(String macAddress, UserAction action)
    {
        // Queues one user action for the machine as an unsynchronized row. insertOrThrow throws on
        // failure, so a normal return carries the new row id.
        DLog.d(TAG, "insertAction: " + macAddress);
        long id = -1;

        ContentValues values = new ContentValues();
        values.put("machine", macAddress);
        values.put("action_id", action.getActionId());
        values.put("additional_data", action.getAdditionalData());
        values.put("timestamp", action.getTimestamp());
        values.put("synchronized", false);

        id = db.insertOrThrow("actions", null, values);

        return id;
    }
    /**
     * Groups every unsynchronized action, across all machines, by its machine column into one
     * MachineActionList per machine. When the machine's record exists the list carries its serial
     * number, model name, type and software version; otherwise the list has no machine details.
     * The result follows HashMap iteration order, so machines come back in no fixed order.
     */
    public ArrayList<MachineActionList> retrieveActionsToSend()
    {
        DLog.d(TAG, "retrieveAlarmsToSend");

        HashMap<String, MachineActionList> machinesActionLists = new HashMap<>();
        String where = "synchronized" + EQUALS + "' 0 '";
        Cursor actionsCursor = db.query("actions", null, where, null, null, null, null, null);
        if (actionsCursor.getCount() > 0)
        {
            if(actionsCursor.moveToFirst())
            {
                do
                {
                    String machineId = actionsCursor.getString(actionsCursor.getColumnIndex("machine"));
                    MachineActionList machineActionList;
                    if(!machinesActionLists.containsKey(machineId))
                    {
                        String powerOnMachineId = null, powerOnModelName = null, powerOnProductType = null;
                        int powerOnSoftwareVersion = 0;
                        // A machine column holding the text null skips the lookup and gets a list
                        // without machine details.
                        if(!machineId.equals("null"))
                        {
                            // Calls getEcamMachine on the same open handle while the outer cursor
                            // is still being read; the lookup runs once per distinct machine, not
                            // once per action.
                            EcamMachine ecamMachine = getEcamMachine(machineId);

                            if(ecamMachine != null)
                            {
                                powerOnMachineId = ecamMachine.getSerialNumber();
                                powerOnModelName = ecamMachine.getModelName();
                                powerOnProductType = ecamMachine.getType();
                                powerOnSoftwareVersion = ecamMachine.getSwVersion();

                                machineActionList = new MachineActionList(powerOnMachineId, powerOnModelName, powerOnProductType, powerOnSoftwareVersion, new ArrayList<UserAction>());
                            }
                            else
                                machineActionList = new MachineActionList(null, null, null, 0, new ArrayList<UserAction>());
                        }
                        else
                            machineActionList = new MachineActionList(null, null, null, 0, new ArrayList<UserAction>());

                        machinesActionLists.put(machineId, machineActionList);
                    }
                    else
                        machineActionList = machinesActionLists.get(machineId);

                    int actionId = actionsCursor.getInt(actionsCursor.getColumnIndex("action_id"));
                    String additionalData = actionsCursor.getString(actionsCursor.getColumnIndex("additional_data"));
                    long timestamp = actionsCursor.getLong(actionsCursor.getColumnIndex("timestamp"));
                    UserAction userAction = new UserAction(actionId, additionalData, timestamp);

                    machineActionList.getUserActions().add(userAction);

                } while(actionsCursor.moveToNext());
            }
        }
        return new ArrayList<>(machinesActionLists.values());
    }

    /**
     * Marks the given actions as synchronized, with one transaction per machine list. Each action
     * is matched on the list's getIdFacm value in the machine column, plus its action id and
     * timestamp. A list's transaction commits unless an update returned -1. Returns the last
     * update's count, or -1 for empty input.
     */
    public long updateActions(ArrayList<MachineActionList> machineActionLists)
    {
        DLog.d(TAG, "updateActions");
        long affectedRows = -1;

        for (MachineActionList mal : machineActionLists)
        {
            String where = "machine" + EQUALS + "?" + AND + "action_id= ? " + AND + "timestamp= ? ";
            ArrayList<UserAction> userActions = mal.getUserActions();
            db.beginTransaction();
            for (int i = 0; i < userActions.size(); i++)
            {
                UserAction action = userActions.get(i);
                ContentValues values = new ContentValues();
                values.put("synchronized", true);
                String[] args = new String[] { String.valueOf(mal.getIdFacm()), String.valueOf(action.getActionId()), String.valueOf(action.getTimestamp()) };
                affectedRows = db.updateWithOnConflict("actions", values, where, args, SQLiteDatabase.CONFLICT_ABORT);
                if(affectedRows == -1)
                    break;
            }
            if(affectedRows != -1)
            {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Deletes actions of all machines whose timestamp is at or below the given one and whose
     * synchronized column equals 0. Returns the number deleted.
     */
    public long deleteActions(long timestampActions)
    {
        DLog.d(TAG, "deleteActions");
        long deletedRows = 0;

        String where = "timestamp" + LESS_OR_EQUAL + APEX + (timestampActions) + APEX + AND + "synchronized" + EQUALS + " 0 ";
        deletedRows = db.delete("actions", where, null);

        return deletedRows;
    }

    /**
     * Stores the default, minimum and maximum of each ingredient of one recipe for the machine's
     * model, read later by retrieveRecipeDefaults. Returns the row id of the last successful
     * insert, or -1 if none succeeded.
     */
    public long insertMachineRecipeDefaults(EcamMachine ecamMachine, int recipeId, ArrayList<ParameterModel> ingredients)
    {
        DLog.d(TAG, "insertMachineRecipeDefaults: " + ecamMachine.getModelName());
        long insertedId = -1;

        for (int s = 0; s < ingredients.size() ; s++)
        {
            ParameterModel parameterModel = ingredients.get(s);

            ContentValues ingDefValues = new ContentValues();
            ingDefValues.put("model_name", ecamMachine.getModelName());
            ingDefValues.put("recipe_id", recipeId);
            ingDefValues.put("ingredient_id", parameterModel.getId());
            ingDefValues.put("ingredient_max", parameterModel.getMaxValue());
            ingDefValues.put("ingredient_min", parameterModel.getMinValue());
            ingDefValues.put("ingredient_def", parameterModel.getDefValue());

            try
            {
                insertedId = db.insertOrThrow("recipes_defaults", null, ingDefValues);
            }
            catch (Exception e)
            {
                // failed inserts are skipped
            }
        }

        return insertedId;
    }

    /**
     * Sets synchronized on every machine row with this machine's model name, not only this
     * machine's own row, inside its own transaction. Returns the rows updated; a 0 still commits
     * because only -1 blocks the commit.
     */
    public long updateDefaultsEcamMachine(EcamMachine ecamMachine)
    {
        DLog.d(TAG, "updateDefaultsEcamMachine: " + ecamMachine.getAddress());
        long affectedRows = -1;

        db.beginTransaction();

        String where = "model_name" + EQUALS + "?";
        String[] whereArgs = new String[] { String.valueOf(ecamMachine.getModelName()) };
        ContentValues values = new ContentValues();
        values.put("synchronized", true);

        affectedRows = db.updateWithOnConflict("ecam_machines", values, where, whereArgs, SQLiteDatabase.CONFLICT_ABORT);

        if(affectedRows != -1)
        {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return affectedRows;
    }

    /**
     * Writes each key and value for the locale with replaceOrThrow, which on a uniqueness conflict
     * replaces the old row instead of failing. Returns the last row id, or -1 for an empty map or
     * at the first -1.
     */
    public long insertLocalizedStrings(Locale locale, HashMap<String, String> localizedStrings)
    {
        DLog.d(TAG, "insertLocalizedStrings: " + locale);

        long insertedId = -1;
        for (Map.Entry<String, String> entry : localizedStrings.entrySet())
        {
            ContentValues values = new ContentValues();
            values.put("language", locale.toString());
            values.put("key", entry.getKey());
            values.put("value", entry.getValue());
            insertedId = db.replaceOrThrow("localized_strings", null, values);
            if(insertedId == -1)
                break;
        }
        return insertedId;
    }

    /**
     * For each entry, first tries to update the value for the locale and key, and inserts it with
     * replaceOrThrow when no row matched. The result comes from the last entry only: an updated
     * row count or a new row id, or -1 for an empty map.
     */
    public long insertOrUpdateLocalizedStrings(Locale locale, HashMap<String, String> localizedStrings)
    {
        DLog.d(TAG, "updateLocalizedStrings: " + locale);

        long updatedId = -1;
        for (Map.Entry<String, String> entry : localizedStrings.entrySet())
        {
            ContentValues values = new ContentValues();
            values.put("key", entry.getKey());
            values.put("value", entry.getValue());
            // The language is compared with LIKE, which SQLite by default applies
            // case-insensitively to ASCII letters; retrieveLocalizedStrings uses = instead.
            String where = "language" + " LIKE ? AND " + "key" + " = ?";
            String[] args = new String[] { locale.toString(), entry.getKey() };
            updatedId = db.update("localized_strings", values, where, args);
            if(updatedId == 0)
            {
                values.put("language", locale.toString());
                updatedId = db.replaceOrThrow("localized_strings", null, values);
            }

        }
        return updatedId;
    }


    /**
     * Removes every string of the locale with the same LIKE comparison as
     * insertOrUpdateLocalizedStrings, and returns the number of rows deleted.
     */
    public long deleteLocalizedStrings(Locale locale)
    {
        DLog.d(TAG, "deleteLocalizedStrings: " + locale.toString());
        String where = "language" + " LIKE ?";
        String[] args = new String[] { locale.toString() };
        return db.delete("localized_strings", where, args);
    }


    /**
     * Loads the key and value pairs stored under the exact locale text, or an empty map when there
     * are none. If a key appears more than once, the last value read is kept.
     */
    public HashMap<String, String> retrieveLocalizedStrings(Locale locale)
    {
        HashMap<String, String> localizedStrings = new HashMap<>();

        String[] projection =
                {
                        "key",
                        "value"
                };

        String where = "language" + "=?";
        String[] args = new String[] { locale.toString() };
        Cursor localizedStringsCursor = db.query("localized_strings", projection, where, args, null, null, null);
        // On a fresh cursor moveToNext lands on the first row, so no separate moveToFirst is
        // needed, and an empty result skips the loop.
        while (localizedStringsCursor.moveToNext())
        {
            localizedStrings.put(localizedStringsCursor.getString(localizedStringsCursor.getColumnIndex("key")), localizedStringsCursor.getString(localizedStringsCursor.getColumnIndex("value")));
        }
        // Closes the cursor before returning.
        localizedStringsCursor.close();

        return localizedStrings;
    }
}
