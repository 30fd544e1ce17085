/*
 * Models one coffee machine as the app holds it and passes it between components as a Parcelable.
 * It holds identity strings, numbered profiles that each carry recipes, machine-level custom
 * recipes, bean-system extra recipes, counters and the latest monitor frame. Slot counts depend on
 * the machine type: type 1 uses fixed counts, while higher types derive them from maxProfiles,
 * fixedRecipes and customRecipeCount. Those fields are 0 until their setters run, so the setters
 * must come before createProfiles or initCustomRecipes. The constructors build empty profiles and
 * custom slots, while loadDefaults fills an offline machine from the defaults table.
 */
package it.zensalio.ecam.model;

import app.beverage.BeverageType;
import app.beverage.BrewStrength;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import it.zensalio.R;
import it.zensalio.ecam.model.enums.Temperature;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;
import it.zensalio.model.RecipeDefaults;

public class EcamMachine implements Parcelable{
	/**
	 * loadDefaults sets this to a fixed offline address, and the service's recipe loader uses it
	 * as the database key.
	 */
	private String address;
	private String name;
	private String displayName;
	private String label = "";
	private String alias = "";
	private String originalName;
	private String productCode;
	private String owner;
	private String serial;
	private String modelCode;
	private String modelId;
	private String serialNumber;
	private String dsn;
	private SparseArray<Profile> profiles;
	private SparseArray<RecipeData> recipes;
	/**
	 * Bean-system recipes, with ids from 200 upward on types above 1.
	 */
	private SparseArray<RecipeData> extraRecipes;
	private SparseArray<RecipeDefaults> recipeDefaults;
	private short cycleCount = 0;
	private short brewCount = 0;
	private MonitorData monitorData;
	private int machineType;
	private String extraInfo = "";
	/**
	 * Profiles are keyed from 1, so 1 is the default selection; setSelectedProfile never stores
	 * less than 1.
	 */
	private int selectedProfile = 1;
	private int sessionId;
	private Temperature temperature;
	private int revision;
	private int pendingCount;
	/**
	 * On types above 1 this is also the recipe count each new Profile is sized for, through
	 * getProfileRecipeCount.
	 */
	private int maxProfiles;
	private int fixedRecipes;
	private int customRecipeCount;
	/**
	 * Only carried through parcels; no other method of this class reads or writes it.
	 */
	private SparseArray<RecipeDefaults> defaultsCache;
	private boolean locked;
	private String connectionType;
	private boolean defaultQuantitiesSaved;
	private String status = "";
	/**
	 * Null until setFavoriteRecipes or a parcel supplies it, and addFavoriteRecipe needs it set.
	 */
	private SparseArray<RecipeData> favoriteRecipes;

	/**
	 * On types above 1 the count fields are still 0 here. Profiles are therefore sized for 0
	 * recipes, recipes gets capacity 0, and initCustomRecipes adds no slots. Type 1 gets 6 custom
	 * slots and profiles sized for 18. Profiles are keyed 1 to profileCount, so 6 gives keys 1 to
	 * 6.
	 */
	public EcamMachine(int machineType, int profileCount) {
		this.machineType = machineType;
		this.profiles = new SparseArray<>(profileCount);
		this.recipes = new SparseArray<>(this.getRecipeSlotCount());
		this.extraRecipes = new SparseArray<>(6);
		this.recipeDefaults = new SparseArray<>();
		for (int i = 0; i < profileCount; ++i) {
			this.profiles.put(i + 1, new Profile(i + 1, this.getProfileRecipeCount()));
		}
		this.initCustomRecipes();
	}

	/**
	 * Type 1 totals 24, its 18 profile recipes plus 6 custom slots. For example, a type-2 machine
	 * with maxProfiles 18, fixedRecipes 6 and customRecipeCount 3 totals 27. Only loadDefaults
	 * uses this, as an initial capacity.
	 */
	private int getTotalRecipeCount() {
		if (this.machineType > 1) {
			return this.maxProfiles + this.fixedRecipes + this.customRecipeCount;
		}
		return 24;
	}

	/**
	 * Number of machine-level custom slots: 6 on type 1, fixedRecipes otherwise.
	 */
	private int getRecipeSlotCount() {
		if (this.machineType > 1) {
			return this.fixedRecipes;
		}
		return 6;
	}

	/**
	 * Number of default beverages per profile that loadDefaults fills, with ids 1 to 18.
	 */
	private int getDefaultRecipeCount() {
		return 18;
	}

	public SparseArray<Profile> getProfiles() {
		return this.profiles;
	}

	/** Whether the recipe defaults of this machine are already in the database. */
	public boolean isDefaultQuantitiesSaved() {
		return this.defaultQuantitiesSaved;
	}

	public void setDefaultQuantitiesSaved(boolean saved) {
		this.defaultQuantitiesSaved = saved;
	}

	public String getConnectionType() {
		return this.connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public int getProfileCount() {
		return this.profiles.size();
	}

	/** The advertised name the serial prefix is read from. */
	public String getSerialCode() {
		return this.originalName;
	}

	public String getModelName() {
		return this.displayName;
	}

	public int getMachineType() {
		return this.machineType;
	}

	/**
	 * The range check compares against the profile count, which matches the keys when profiles are
	 * numbered 1 to n, as the constructors, createProfiles and loadDefaults number them. For
	 * example, with 6 profiles a selection of 9 returns profile 1.
	 */
	public Profile getCurrentProfile() {
		int selected = this.selectedProfile;
		if (selected < 0 || selected > this.profiles.size()) {
			return this.profiles.get(1);
		}
		return this.profiles.get(this.selectedProfile);
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getSelectedProfile() {
		Log.d("PROFILI get", String.valueOf(this.selectedProfile));
		return this.selectedProfile;
	}

	public void setFavoriteRecipes(SparseArray<RecipeData> favoriteRecipes) {
		this.favoriteRecipes = favoriteRecipes;
	}

	public String getSerial() {
		return this.serial;
	}

	public int getSessionId() {
		return this.sessionId;
	}

	public Temperature getTemperature() {
		return this.temperature;
	}

	public String getStatus() {
		return this.status;
	}

	public void setWifiStatus(String status) {
		this.status = status;
	}

	public String getOwner() {
		return this.owner;
	}

	public SparseArray<RecipeData> getFavoriteRecipes() {
		return this.favoriteRecipes;
	}

	public SparseArray<RecipeDefaults> getRecipeDefaults() {
		return this.recipeDefaults;
	}

	/**
	 * Sets name, address, display name, model id, original name and product code from the defaults
	 * table, found under the null key. Counters, monitor data and extra recipes are left as they
	 * were. originalName becomes D1 followed by the SKU, which is the key getAvailableRecipes
	 * later uses to look up recipe defaults.
	 */
	public void loadDefaults(Context context) {
		int n;
		RecipeDefaults recipeDefaults;
		DefaultsTable defaultsTable = DefaultsTable.getInstance(context);
		MachineDefaults machineDefaults = defaultsTable.getDefaultValuesForMachine(null);
		this.name = machineDefaults.getName();
		this.address = "offline_ecam_address";
		this.displayName = machineDefaults.getName();
		this.modelId = machineDefaults.getAppModelId();
		this.originalName = "D1" + machineDefaults.getSKU();
		this.productCode = machineDefaults.getProductCode();
		// All earlier profiles are dropped, and the machine ends with a single profile 1 marked
		// selected.
		this.profiles = new SparseArray<>();
		this.temperature = Temperature.MID;
		this.selectedProfile = 1;
		Profile profile = new Profile(1, this.getProfileRecipeCount());
		profile.setSelected(true);
		profile.setCount(R.drawable.atom_icons_navigation_nav_bar_account_selector);
		SparseArray<RecipeData> profileRecipes = new SparseArray<>(this.getTotalRecipeCount());
		// The pre-increment inside the lookup makes the ids run 1 to 18 rather than 0 to 17. An id
		// with no defaults row still gets a bare RecipeData, so every slot exists.
		n = 0;
		while (n < this.getDefaultRecipeCount()) {
			recipeDefaults = defaultsTable.getDefaultValuesForRecipe(++n);
			RecipeData recipeData = new RecipeData(n);
			if (recipeDefaults != null) {
				recipeData.setTaste(BrewStrength.fromInt(recipeDefaults.getTaste()));
				recipeData.setCoffee(recipeDefaults.getCoffeeQty());
				recipeData.setSetting(n);
				recipeData.setMilk(recipeDefaults.getMilkQty());
				recipeData.setCustomBeverage(false);
			}
			profileRecipes.put(n, recipeData);
		}
		profile.setRecipes(profileRecipes);
		this.profiles.put(1, profile);
		// The custom slots are rebuilt from scratch. On type 1, firstId is one below CUSTOM_01's
		// code, so with ++n the six ids run from that code to that code plus 5. On higher types
		// they run from 230 to 229 plus fixedRecipes.
		this.recipes = new SparseArray<>(this.getRecipeSlotCount());
		int firstId;
		if (this.machineType > 1) {
			firstId = 229;
		} else {
			firstId = BeverageType.CUSTOM_01.getCode() - 1;
		}
		n = firstId;
		while (n < this.getRecipeSlotCount() + firstId) {
			recipeDefaults = defaultsTable.getDefaultValuesForRecipe(++n);
			RecipeData recipeData = new RecipeData(n);
			if (recipeDefaults != null) {
				// Custom slots always start at NORMAL taste and are flagged custom, while the
				// profile recipes above take the table's taste and are flagged not custom.
				recipeData.setTaste(BrewStrength.NORMAL);
				recipeData.setCoffee(recipeDefaults.getCoffeeQty());
				recipeData.setSetting(n);
				recipeData.setMilk(recipeDefaults.getMilkQty());
				recipeData.setCustomBeverage(true);
			}
			this.recipes.put(n, recipeData);
		}
	}

	public boolean isLocked() {
		return this.locked;
	}

	/**
	 * True only for a non-null, non-empty dsn.
	 */
	public boolean hasDsn() {
		String dsn = this.dsn;
		return dsn != null && !dsn.equals("");
	}

	/**
	 * Adds slots into the existing arrays without clearing them, so a second call overwrites the
	 * same keys. Types above 1 get fixedRecipes custom slots in recipes, with ids from 230, and
	 * customRecipeCount non-custom slots in extraRecipes, with ids from 200. For example, 6 and 3
	 * give ids 230 to 235 and 200 to 202. Type 1 gets six custom ids starting at CUSTOM_01's code.
	 */
	public void initCustomRecipes() {
		RecipeData recipeData;
		int n = this.machineType;
		if (n > 1) {
			for (n = 229; n < this.getRecipeSlotCount() + 229; ++n) {
				recipeData = new RecipeData(n + 1);
				recipeData.setCustomBeverage(true);
				this.recipes.put(n + 1, recipeData);
			}
			for (n = 199; n < this.getCustomRecipeCount() + 199; ++n) {
				recipeData = new RecipeData(n + 1);
				recipeData.setCustomBeverage(false);
				this.extraRecipes.put(n + 1, recipeData);
			}
		} else {
			int firstId = n = BeverageType.CUSTOM_01.getCode() - 1;
			while (n < this.getRecipeSlotCount() + firstId) {
				recipeData = new RecipeData(n + 1);
				recipeData.setCustomBeverage(true);
				this.recipes.put(n + 1, recipeData);
				++n;
			}
		}
	}

	public void incrementBrewCount() {
		++this.brewCount;
	}

	public void incrementCycleCount() {
		++this.cycleCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setDsn(String dsn) {
		this.dsn = dsn;
	}

	public void setExtraRecipes(SparseArray<RecipeData> extraRecipes) {
		this.extraRecipes = extraRecipes;
	}

	public void setCustomRecipeCount(int customRecipeCount) {
		this.customRecipeCount = customRecipeCount;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Favourites are keyed by beverage id, so adding a recipe whose id is already present replaces
	 * the old entry.
	 */
	public void addFavoriteRecipe(RecipeData recipeData) {
		if (this.favoriteRecipes.get(recipeData.getBeverageId()) != null) {
			this.favoriteRecipes.remove(recipeData.getBeverageId());
		}
		this.favoriteRecipes.put(recipeData.getBeverageId(), recipeData);
	}

	public String getAddress() {
		return this.address;
	}

	public void setRecipes(SparseArray<RecipeData> recipes) {
		this.recipes = recipes;
	}

	public String getModelId() {
		return this.modelId;
	}

	public void setFixedRecipes(int fixedRecipes) {
		this.fixedRecipes = fixedRecipes;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setBrewCount(short brewCount) {
		this.brewCount = brewCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDsn() {
		return this.dsn;
	}

	public void setMaxProfiles(int maxProfiles) {
		this.maxProfiles = maxProfiles;
	}

	public SparseArray<RecipeData> getExtraRecipes() {
		return this.extraRecipes;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public int getCustomRecipeCount() {
		return this.customRecipeCount;
	}

	public void setMonitorData(MonitorData monitorData) {
		this.monitorData = monitorData;
	}

	public String getLabel() {
		return this.label;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCycleCount(short cycleCount) {
		this.cycleCount = cycleCount;
	}

	public SparseArray<RecipeData> getRecipes() {
		return this.recipes;
	}

	public int getFixedRecipes() {
		return this.fixedRecipes;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public short getBrewCount() {
		return this.brewCount;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * Number of recipes each new Profile is created for: 18 on type 1, maxProfiles on higher
	 * types.
	 */
	public int getProfileRecipeCount() {
		if (this.machineType > 1) {
			return this.maxProfiles;
		}
		return 18;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getModelCode() {
		return modelCode;
	}

	/** The PIN that guards the machine's settings: it is kept as the machine's extra info. */
	public String getPin() {
		return extraInfo;
	}

	public void setPin(String pin) {
		this.extraInfo = pin;
	}

	public int getMaxProfiles() {
		return this.maxProfiles;
	}

	/**
	 * Discards the existing profiles and their recipes. On types above 1, call setMaxProfiles
	 * first so each new profile is sized from it.
	 */
	public void createProfiles(int count) {
		this.profiles = new SparseArray<>(count);
		for (int i = 0; i < count; ++i) {
			this.profiles.put(i + 1, new Profile(i + 1, this.getProfileRecipeCount()));
		}
	}

	public int getPendingCount() {
		return this.pendingCount;
	}

	public MonitorData getMonitorData() {
		return this.monitorData;
	}

	public void setProfiles(SparseArray<Profile> profiles) {
		this.profiles = profiles;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	/**
	 * Prints only dsn, modelId, originalName and address.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("EcamMachine: dsn -> ");
		stringBuilder.append(this.dsn);
		stringBuilder.append("\n modelId -> ");
		stringBuilder.append(this.modelId);
		stringBuilder.append("\n originalName -> ");
		stringBuilder.append(this.originalName);
		stringBuilder.append("\n address -> ");
		stringBuilder.append(this.address);
		return stringBuilder.toString();
	}

	public String getName() {
		return this.name;
	}

	public void setMachineType(int machineType) {
		this.machineType = machineType;
	}

	public short getCycleCount() {
		return this.cycleCount;
	}

	/**
	 * Values below 1 are stored as 1, so 0 or -3 selects profile 1; the stored value is logged.
	 */
	public void setSelectedProfile(int profile) {
		Log.d("PROFILI set", String.valueOf(this.selectedProfile = Math.max(profile, 1)));
	}

	public String getOriginalName() {
		return this.originalName;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * The Parcel constructor must read in exactly this order. The short counters are written as
	 * ints. swVersion, synched, the checksums, grindersCount, protocolMinorVersion, type and
	 * wifiRecipe are not written, so a copy made from a parcel has them at their defaults.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.address);
		parcel.writeString(this.name);
		parcel.writeString(this.displayName);
		parcel.writeString(this.label);
		parcel.writeString(this.alias);
		parcel.writeString(this.originalName);
		parcel.writeString(this.productCode);
		parcel.writeString(this.owner);
		parcel.writeString(this.serial);
		parcel.writeString(this.modelCode);
		parcel.writeString(this.modelId);
		parcel.writeString(this.serialNumber);
		parcel.writeString(this.dsn);
		parcel.writeString(this.extraInfo);
		parcel.writeInt(this.selectedProfile);
		parcel.writeInt(this.sessionId);
		parcel.writeInt(this.machineType);
		parcel.writeInt(this.revision);
		parcel.writeInt(this.pendingCount);
		parcel.writeInt(this.maxProfiles);
		parcel.writeInt(this.fixedRecipes);
		parcel.writeInt(this.customRecipeCount);
		parcel.writeInt(this.cycleCount);
		parcel.writeInt(this.brewCount);
		// read back with readByte in the Parcel constructor
		parcel.writeByte((byte)(this.locked ? 1 : 0));
		parcel.writeSparseArray(this.profiles);
		parcel.writeSparseArray(this.recipes);
		parcel.writeSparseArray(this.extraRecipes);
		parcel.writeSparseArray(this.recipeDefaults);
		parcel.writeSparseArray(this.defaultsCache);
		parcel.writeSparseArray(this.favoriteRecipes);
		parcel.writeParcelable(this.temperature, 0);
		parcel.writeParcelable(this.monitorData, 0);
		parcel.writeString(this.connectionType);
		parcel.writeString(this.status);
		parcel.writeByte((byte)(this.defaultQuantitiesSaved ? 1 : 0));
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getProductCode() {
		return this.productCode;
	}

	public void setTemperature(Temperature temperature) {
		this.temperature = temperature;
	}

	public static final Parcelable.Creator<EcamMachine> CREATOR = new Parcelable.Creator<EcamMachine>(){

		@Override
		public EcamMachine createFromParcel(Parcel parcel) {
			return new EcamMachine(parcel);
		}

		@Override
		public EcamMachine[] newArray(int size) {
			return new EcamMachine[size];
		}
	};

	/**
	 * Mirrors writeToParcel field by field; the counters are cast back from int to short, and each
	 * boolean byte is true when nonzero.
	 */
	protected EcamMachine(Parcel parcel) {
		this.address = parcel.readString();
		this.name = parcel.readString();
		this.displayName = parcel.readString();
		this.label = parcel.readString();
		this.alias = parcel.readString();
		this.originalName = parcel.readString();
		this.productCode = parcel.readString();
		this.owner = parcel.readString();
		this.serial = parcel.readString();
		this.modelCode = parcel.readString();
		this.modelId = parcel.readString();
		this.serialNumber = parcel.readString();
		this.dsn = parcel.readString();
		this.extraInfo = parcel.readString();
		this.selectedProfile = parcel.readInt();
		this.sessionId = parcel.readInt();
		this.machineType = parcel.readInt();
		this.revision = parcel.readInt();
		this.pendingCount = parcel.readInt();
		this.maxProfiles = parcel.readInt();
		this.fixedRecipes = parcel.readInt();
		this.customRecipeCount = parcel.readInt();
		this.cycleCount = (short)parcel.readInt();
		this.brewCount = (short)parcel.readInt();
		this.locked = parcel.readByte() != 0;
		this.profiles = parcel.readSparseArray(Profile.class.getClassLoader());
		this.recipes = parcel.readSparseArray(RecipeData.class.getClassLoader());
		this.extraRecipes = parcel.readSparseArray(RecipeData.class.getClassLoader());
		this.recipeDefaults = parcel.readSparseArray(RecipeData.class.getClassLoader());
		this.defaultsCache = parcel.readSparseArray(RecipeData.class.getClassLoader());
		this.favoriteRecipes = parcel.readSparseArray(RecipeData.class.getClassLoader());
		this.temperature = (Temperature) parcel.readParcelable(Temperature.class.getClassLoader());
		this.monitorData = (MonitorData) parcel.readParcelable(MonitorData.class.getClassLoader());
		this.connectionType = parcel.readString();
		this.status = parcel.readString();
		this.defaultQuantitiesSaved = parcel.readByte() != 0;
	}

	/**
	 * Delegates first, so the slots are laid out before address and original name are set; neither
	 * of those affects the layout.
	 */
	public EcamMachine(String address, String originalName, int machineType, int profileCount) {
		this(machineType, profileCount);
		this.address = address;
		this.originalName = originalName;
	}

	// The older version's names for the same data (it/zensalio/scenes and its services).
	private String type;
	private int swVersion;
	private boolean synched;
	private short namesChecksum;
	private short customRecipesQtyChecksum;
	private int protocolMinorVersion;
	private int grindersCount;

	/**
	 * The machine type doubles as the protocol version for older callers.
	 */
	public int getProtocolVersion() { return machineType; }
	public int getSelectedProfileIndex() { return selectedProfile; }
	public void setSelectedProfileIndex(int index) { setSelectedProfile(index); }
	/**
	 * Returns the same array as getRecipes, so edits made through either method are shared.
	 */
	public SparseArray<RecipeData> getCustomRecipes() { return recipes; }
	public void setCustomRecipes(SparseArray<RecipeData> customRecipes) { recipes = customRecipes; }
	public SparseArray<RecipeData> getBeanSystemRecipes() { return extraRecipes; }
	/**
	 * A type-1 machine never fills extraRecipes itself, so this is false for it unless
	 * setExtraRecipes or a parcel supplied entries.
	 */
	public boolean isBeanSystem() { return extraRecipes != null && extraRecipes.size() > 0; }
	public int getCustomRecipesCnt() { return customRecipeCount; }
	public int getDefaultRecipesCnt() { return fixedRecipes; }
	/**
	 * Writes modelCode, the field getModelCode reads, while getModelName reads displayName.
	 */
	public void setModelName(String modelName) { this.modelCode = modelName; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getAppModelId() { return modelId; }
	public void setAppModelId(String appModelId) { this.modelId = appModelId; }
	public int getSwVersion() { return swVersion; }
	public void setSwVersion(int swVersion) { this.swVersion = swVersion; }
	/**
	 * Stores the decimal text of the number as extraInfo, so 42 becomes "42".
	 */
	public void setPin(int pin) { setPin(String.valueOf(pin)); }
	public MonitorData getLastData2() { return monitorData; }
	public boolean isSynched() { return synched; }
	public void setSynched(boolean synched) { this.synched = synched; }
	public short getNamesChecksum() { return namesChecksum; }
	public void setNamesChecksum(short namesChecksum) { this.namesChecksum = namesChecksum; }
	/** The recipes of the selected profile as a Wi-Fi machine's cloud holds them, by recipe id. */
	private final SparseArray<RecipeData> wifiRecipe = new SparseArray<>();
	public SparseArray<RecipeData> getWifiRecipe() { return wifiRecipe; }
	/** The standard beverages of the machine: 18 on protocol 1, its fixed recipes above. */
	public int getDefaultBeveragesNumber() { return getProtocolVersion() > 1 ? fixedRecipes : 18; }
	/** Makes the next synchronisation read the names again. */
	public void resetNamesChecksum() { this.namesChecksum = 0; }
	public short getCustomRecipesQtyChecksum() { return customRecipesQtyChecksum; }
	public void setCustomRecipesQtyChecksum(short checksum) { this.customRecipesQtyChecksum = checksum; }
	public int getProtocolMinorVersion() { return protocolMinorVersion; }
	public int getGrindersCount() { return grindersCount; }
	/** The cloud's connection status of a Wi-Fi machine ("Online", "Offline"); empty for others. */
	public String getConnectionStatus() { return status; }
	public void setConnectionStatus(String connectionStatus) { setWifiStatus(connectionStatus); }
	/**
	 * Depends only on connectionType, which stays null until setConnectionType or a parcel sets
	 * it.
	 */
	public boolean isWifiMachine() { return app.coffee.UtilsKtKt.isWifiType(connectionType); }
	/** Fills the machine with the defaults of its type, as an offline machine shows them. */
	public void initWithFakeValues(Context context) { loadDefaults(context); }
}
