/*
 * Loads a per-model defaults table from JSON and answers lookups of machine and recipe defaults by
 * serial code. On construction, initWithLatestTableVersion reads the copy saved in the app's files
 * directory, falls back to the bundled asset, and hands the JSON to parseJSON. parseJSON builds
 * the machines map, keyed by the last five characters of each product code, and picks the default
 * model's key. parseAndStoreNewVersion swaps in a newer table and saves it under the same file
 * name, so the next load prefers it. Lookups turn a serial code into a key with
 * AlertHelper.extractSerialPrefix, or use the default key when none is given. Some lookups fall
 * back to the default model and others return null.
 */
package it.zensalio.model;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import analytics2.MachineManager;

import app.alerts.AlertHelper;
import app.beverage.MachineSetting;

import logging.Logger;

import it.zensalio.ecam.model.EcamMachine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultsTable {

	private static final String TAG = DefaultsTable.class.getName();

	/**
	 * The same name serves for the saved copy in the files directory and for the bundled asset;
	 * the saved copy wins when it parses.
	 */
	private static final String FILENAME = "MachinesModels.json";

	/**
	 * Models keyed by SKU, the last five characters of product_code. Each successful parseJSON
	 * replaces the whole map, and it stays null until one succeeds.
	 */
	public HashMap<String, MachineDefaults> machines;

	/**
	 * SKU of the model used when no serial code is given or its prefix is unknown: the last model
	 * flagged default in the table, else the first model.
	 */
	private String defCode;

	/**
	 * Top-level name and version of the table last parsed successfully.
	 */
	private String name;

	private String version;

	private final Context mContext;

	/**
	 * Shared instance, created lazily by getInstance; the public constructor can still build
	 * separate instances.
	 */
	private static DefaultsTable instance;

	public DefaultsTable(Context context) {

		mContext = context;

		// Needs mContext set on the line above, since loading reads the files directory and the
		// assets.
		initWithLatestTableVersion();

	}

	public static DefaultsTable getInstance(Context context) {
		// Only the first call creates the instance; the context passed on later calls is ignored.
		if (instance == null) {
			// The long-lived shared instance keeps the application context rather than the
			// caller's.
			instance = new DefaultsTable(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Concatenates all lines without separators and closes the reader. Returns null when nothing
	 * was read, so an empty source looks like a missing one to the JSON step. An IOException stops
	 * reading, and whatever was appended before it is still returned.
	 */
	private String readFile(BufferedReader bufferedReader) {
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;

		try {
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			bufferedReader.close();

		} catch (IOException e) {

		}

		if (stringBuilder.length() > 0) return stringBuilder.toString();

		return null;
	}

	/**
	 * Picks the key from the serial prefix, or uses defCode when serialCode is null; an unknown
	 * key falls back to the defCode model. For example, with keys {A, B} and defCode A, a serial
	 * whose prefix is C yields model A. Returns null when no table is loaded or neither key
	 * matches.
	 */
	public MachineDefaults getDefaultValuesForMachine(String serialCode) {

		String key = null;
		if (serialCode != null) {
			key = AlertHelper.extractSerialPrefix(serialCode);
		}else{
			key = defCode;
		}

		if (machines != null) {
			if (machines.containsKey(key)) {
				return machines.get(key);
			} else if (defCode != null) {
				return machines.get(defCode);
			}
		}

		return null;
	}

	/**
	 * Goes through getDefaultValuesForMachine, so an unknown serial still gets the default model's
	 * recipes. Returns null when id is not among that model's recipes.
	 */
	public RecipeDefaults getDefaultValuesForRecipe(String serialCode, int id) {
		MachineDefaults mDef = getDefaultValuesForMachine(serialCode);
		if (mDef != null && mDef.getRecipeDefaults() != null) {
			return mDef.getRecipeDefaults().get(id, null);
		} else {
			return null;
		}
	}

	public RecipeDefaults getDefaultValuesForRecipeProtocolOne(int id, Context context) {

		// the connected machine's serial prefix is the key if there is a machine, otherwise the defCode
		EcamMachine machine = MachineManager.getInstance().getCurrentMachine();

		String key = null;
		String serialCode ="";
		// With no machine connected, serialCode stays the empty string, not null. The lookup below
		// therefore passes it through extractSerialPrefix instead of taking the null branch that
		// uses defCode directly.
		if(machine!=null)
			serialCode = machine.getSerialCode();


		// key only gates the result at the end. The model itself is looked up by serialCode, on
		// the shared instance from getInstance, which may not be this object.
		if (machine != null) {
			key = AlertHelper.extractSerialPrefix(serialCode);
		}
		else{
			key = defCode;
		}

		// A null result here (no table loaded) leaves no recipe defaults, so null is returned.
		MachineDefaults machineDefaults = getInstance(context).getDefaultValuesForMachine(serialCode);

		SparseArray<RecipeDefaults> defaultRecipes = machineDefaults != null ? machineDefaults.getRecipeDefaults() : null;

		if(key != null && defaultRecipes!= null){
			return defaultRecipes.get(id, null);
		}else{
			return null;
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Prefers the copy saved by parseAndStoreNewVersion over the bundled asset. When neither loads
	 * and parses, the fields keep their current values, which on first construction means a null
	 * machines map.
	 */
	public void initWithLatestTableVersion() {
		// try to retrieve saved version
		File file = new File(mContext.getFilesDir(), FILENAME);
		JSONObject defaultsJSON = null;
		// Any of the caught failures leaves defaultsJSON null, which sends control to the bundled
		// asset below.
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String content = readFile(reader);
				defaultsJSON = new JSONObject(content);
			} catch (FileNotFoundException e) {
				Logger.error("Failed to load saved version from files!");
			} catch (JSONException e) {
				Logger.error("Failed to convert saved version to JSON");
			} catch (NullPointerException e) {
				Logger.error("Failed to Read from file");
			}
		}

		if (defaultsJSON == null) {
			InputStream is;
			try {
				is = mContext.getAssets().open(FILENAME);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String content = readFile(reader);
				defaultsJSON = new JSONObject(content);
			} catch (IOException e) {
				Logger.error("Failed to read 1.0 version from assets!");
			} catch (JSONException e) {
				Logger.error("Failed to convert 1.0 version version to JSON");
			}
		}

		// The result of parseJSON is not checked here; a table that fails to parse is logged there
		// and changes nothing.
		if (defaultsJSON != null) {
			parseJSON(defaultsJSON);
		}

	}

	/**
	 * Unlike getDefaultValuesForMachine there is no fallback. Returns true only when the exact
	 * key, or defCode for a null serial, is in the map, and false when no table is loaded.
	 */
	public boolean isDefaultValuesForMachinePresent(String serialCode) {
        String key = null;
        if(serialCode !=null){
            key = AlertHelper.extractSerialPrefix(serialCode);
        }else{
            key = defCode;
        }
        if (machines != null) {
            return machines.containsKey(key);
        }else{
            return false;
        }
    }

	/**
	 * Parses first and writes only on success, so a table that fails to parse is never saved. The
	 * in-memory table is already replaced before the write, so false after an IOException means
	 * the new table is in use but may not be on disk.
	 */
	public boolean parseAndStoreNewVersion(JSONObject object) {
		boolean parseResult = parseJSON(object);

		if(parseResult){
			FileOutputStream fos = null;
			try {
				// Overwrites the file that initWithLatestTableVersion reads first.
				fos = mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
				fos.write(object.toString().getBytes());
				fos.close();

				return true;
			} catch (IOException e) {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
				return false;
			}
		}else return false;
	}

	/**
	 * Builds a new map and replaces machines, name, version and defCode only after every model
	 * parses. A JSONException leaves the previous table in place.
	 */
	public boolean parseJSON(JSONObject object) {

		try {
			String newName = object.getString("name");
			String newVersion = object.getString("version");
			JSONArray arrayMachines = object.getJSONArray("machines");

			HashMap<String, MachineDefaults> newMachines = new HashMap<String, MachineDefaults>();
			// Starts from the current default, so an empty machines array keeps it.
			String newDefCode = defCode;

			for (int i = 0; i < arrayMachines.length(); i++) {
				JSONObject mObject = arrayMachines.getJSONObject(i);
				
				String profileIconSet = mObject.optString("profile_icons_set", "SET_1");
				int protocol_minor = mObject.optInt("protocol_minor_version", 0);
				int nGrinders = mObject.optInt("nGrinders", 0);
				// getString and getJSONArray make name, type, product_code, image_url, image_name,
				// appModelId, image2_url and recipes required; any missing one aborts the whole
				// parse through the JSONException catch.
				String mName = mObject.getString("name");
				String mType = mObject.getString("type");
				String mProductCode = mObject.getString("product_code");

				Log.e("", "Parsing model "+(i+1)+": "+mName+" code: "+mProductCode);

				// The key is the last five characters; for a 12-character code that is
				// substring(7). A code shorter than five characters throws
				// StringIndexOutOfBoundsException, which the JSONException catch does not handle.
				String mSKU = mProductCode.substring(mProductCode.length() - 5);
				String mImageURL = mObject.getString("image_url");
				String mImageName = mObject.getString("image_name");
				boolean mDefault = mObject.optBoolean("default", false);
				
				int nProfiles = mObject.optInt("nProfiles", 6);
				boolean customizableProfiles = mObject.optBoolean("customizableProfiles", false);
				boolean creationRecipes = mObject.optBoolean("creationRecipes", false);
				int protocolVersion = mObject.optInt("protocolVersion", 1);
				String appModelId = mObject.getString("appModelId");
				
				int nStandardRecipes = mObject.optInt("nStandardRecipes", 18);
				int nCustomRecipes = mObject.optInt("nCustomRecipes", 6);
				// Defaults to 6 bean system recipes above protocol 1, else 0. MachineDefaults
				// recounts this from recipe ids when the protocol is above 1 and recipes exist.
				int nBeanSystemRecipes = mObject.optInt("nBeanSystemRecipes", (protocolVersion>1)?6:0);

				String imageURL2 = mObject.getString("image2_url");

				boolean globalTemperature = mObject.optBoolean("globalTemperature", true);
				String charSet = mObject.optString("characterSet", "UTF-8");

                boolean isAutoStartSettings = mObject.optBoolean("auto_start_settings", true);
                boolean isAutoOffSettings = mObject.optBoolean("auto_off_settings", true);
                // This flag and isWaterHardnessSettings both read water_hardness_settings, so they
                // always match.
                boolean isWaterSettings = mObject.optBoolean("water_hardness_settings", true);
                boolean isTimeSettings = mObject.optBoolean("time_settings", true);
                boolean isPinSettings = mObject.optBoolean("pin_settings", true);
                boolean isCupWarmerSettings = mObject.optBoolean("cup_warmer_settings", true);
                boolean isEnergySaveSettings = mObject.optBoolean("energy_saving_settings", true);
                boolean isCupLightSettings = mObject.optBoolean("cup_light_settings", true);
                boolean isBuzzerSettings = mObject.optBoolean("buzzer_settings", true);
                boolean isFilterSettings = mObject.optBoolean("filter_settings", true);
                boolean isWaterHardnessSettings = mObject.optBoolean("water_hardness_settings", true);
                boolean isProfileNameCustomizable = mObject.optBoolean("profile_names_customizable", true);
                boolean isProfileIconCustomizable = mObject.optBoolean("profile_icons_customizable", true);
				boolean isRemoteBrewingAllowed = mObject.optBoolean("remote_brewing", true);

				boolean isMultibeverage = mObject.optBoolean("multibeverage", false);
				String connectionType = mObject.optString("connectionType", "NC");

				// The first model seeds the default and each later model flagged default replaces
				// it. For example, with A, B(default), C(default), the key becomes C's SKU.
				if (i == 0 || mDefault) {
					newDefCode = mSKU;
				}

				JSONArray arrayRecipes = mObject.getJSONArray("recipes");

				SparseArray<RecipeDefaults> recipesMaps = new SparseArray<RecipeDefaults>();
				for (int j = 0; j < arrayRecipes.length(); j++) {
					JSONObject rObject = arrayRecipes.getJSONObject(j);

					// All eight quantity keys are required. A later recipe with the same id
					// replaces the earlier one in the SparseArray.
					int rId = rObject.getInt("id");
					int rMilk = rObject.getInt("milk_qty");
					int rCoffe = rObject.getInt("coffee_qty");
					int rTaste = rObject.getInt("taste");

					int rMinCoffee = rObject.getInt("min_coffee");
					int rMaxCoffee = rObject.getInt("max_coffee");
					int rMinMilk = rObject.getInt("min_milk");
					int rMaxMilk = rObject.getInt("max_milk");
					
					ArrayList<ParameterModel> ingredientList = null;
					
					boolean useForCustomRecipes = rObject.optBoolean("useForCustomRecipes", false);
					
					if(rObject.has("ingredients")){

						JSONArray ingredients = rObject.getJSONArray("ingredients");
						
						ingredientList = new ArrayList<ParameterModel>();
						for (int k = 0; k < ingredients.length(); k++) {
							ParameterModel newModel = new ParameterModel();
							// Each entry must read as an integer; a non-numeric string throws
							// NumberFormatException, which is not caught here.
							newModel.setId(Integer.valueOf(ingredients.getString(k)));
							// the model's quantities are its ingredients' defaults (the getters read these first) until a machine answers its own
							if (newModel.getId() == MachineSetting.COFFEE.getCode()) {
								newModel.setMinValue(rMinCoffee);
								newModel.setDefValue(rCoffe);
								newModel.setMaxValue(rMaxCoffee);
							} else if (newModel.getId() == MachineSetting.MILK.getCode()) {
								newModel.setMinValue(rMinMilk);
								newModel.setDefValue(rMilk);
								newModel.setMaxValue(rMaxMilk);
							} else if (newModel.getId() == MachineSetting.TASTE.getCode()) {
								newModel.setDefValue(rTaste);
							} else if (newModel.getId() == MachineSetting.TEMP.getCode()) {
								// the table names no temperature: the middle one, as RecipeDefaults.getTemperature gives a recipe without it
								newModel.setDefValue(1);
							} else if (newModel.getId() == MachineSetting.VISIBLE.getCode()) {
								// a beverage the model lists is shown (RecipeDefaults.isVisible), until the machine answers its own
								newModel.setDefValue(1);
							}
							// An id matching none of the settings above is still added, with
							// whatever values ParameterModel starts with.
							ingredientList.add(newModel);
						}
					}
					// ingredientList stays null when the recipe has no ingredients key.
					recipesMaps.put(rId, new RecipeDefaults(rId, rCoffe, rMilk, rTaste, rMinCoffee, rMaxCoffee, rMinMilk, rMaxMilk, ingredientList, useForCustomRecipes));
				}

				MachineDefaults machine = new MachineDefaults(mName, mType, mSKU, mProductCode, 
						profileIconSet, protocol_minor, nGrinders, mImageURL, mImageName, mDefault, nProfiles, 
						customizableProfiles, creationRecipes, nStandardRecipes, nCustomRecipes, nBeanSystemRecipes,
						imageURL2, recipesMaps, protocolVersion,
						appModelId, globalTemperature, charSet,
						isAutoOffSettings,isAutoStartSettings,isBuzzerSettings,
						isCupLightSettings,isCupWarmerSettings,isEnergySaveSettings,
						isFilterSettings,isPinSettings,isTimeSettings,isWaterSettings,
						isProfileNameCustomizable, isProfileIconCustomizable,isMultibeverage,
						isWaterHardnessSettings, connectionType, isRemoteBrewingAllowed);
				// A later model with the same SKU replaces the earlier one.
				newMachines.put(mSKU, machine);
                Logger.info(machine.getAppModelId() + "\t\t" + machine.getName()
                        + "\t\t" + machine.getType() + "\t\t" + machine.getSKU()
                        + "\t\t" + machine.getConnectionType() + "\t\t" + machine.getProtocolVersion()
                        + "\t\t" + machine.getImageUrl() + "\t\tRecipes size: " + machine.getRecipeDefaults().size());
            }
			name = newName;
			version = newVersion;
			defCode = newDefCode;
			// machines now points to a new map, so code that kept the old map keeps seeing the old
			// table.
			machines = newMachines;
			return true;
		} catch (JSONException e) {
            Logger.info("Error in parsing defaults table JSON.");
			return false;
		}
	}

	/**
	 * Returns null if no table has been loaded. It does not fall back to the default model when
	 * the connected machine's prefix
	 * is unknown.
	 */
	public RecipeDefaults getDefaultValuesForRecipe(int id) {
		EcamMachine ecamMachine = MachineManager.getInstance().getCurrentMachine();

		String key = null;
		if (ecamMachine != null) {
			key = AlertHelper.extractSerialPrefix(ecamMachine.getSerialCode());
		}else{
			key = defCode;
		}

		// With no machine and no defCode, key is null and null is returned; get(id) also gives
		// null for an unknown id.
		if (key!=null && machines != null && machines.get(key) != null && machines.get(key).getRecipeDefaults()!=null) {
			return machines.get(key).getRecipeDefaults().get(id);
		}
		return null;
	}

}
