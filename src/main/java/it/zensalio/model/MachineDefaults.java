/*
 * Holds the capabilities and recipe defaults of one machine model as read from the defaults table.
 * These cover names, images, SKU, protocol versions, counts of profiles and recipes, and flags for
 * which settings the app may show. The constructor stores its arguments as given, with one
 * exception. Above protocol 1 with a non-empty recipe map, it counts custom and bean system
 * recipes from the recipe ids instead of taking them from the arguments. The charset string drives
 * isAsianCharset, isCjkCharset and isASCII, and a few setters change the recipe map, the bean
 * system count and the water hardness flag after construction.
 */
package it.zensalio.model;

import android.util.SparseArray;

import app.coffee.BeverageUtils;

public class MachineDefaults {

	private String name;
	private String type;
	private String imageUrl;
	private String imageName;
	private String sku;
	private String imageUrl2;
	private String productCode;
	/**
	 * The table's default flag for this model.
	 */
	private boolean def;
	/**
	 * The constructor and setRecipeDefaults keep the caller's SparseArray itself, so later changes
	 * to it show here.
	 */
	private SparseArray<RecipeDefaults> recipeDefaults;
	private int nProfiles;
	private boolean customizableProfiles;
	private String profileIconSet;
	/**
	 * When built by DefaultsTable.parseJSON, each of these settings flags is true unless the table
	 * sets it false.
	 */
	private boolean isAutoStartSettings;
	private boolean isAutoOffSettings;
	private boolean isWaterSettings;
	private boolean isTimeSettings;
	private boolean isPinSettings;
	private boolean isCupWarmerSettings;
	private boolean isEnergySaveSettings;
	private boolean isCupLightSettings;
	private boolean isBuzzerSettings;
	private boolean isFilterSettings;
	private boolean isWaterHardnessSettings;
	private boolean isProfileNameCustomizable;
	private boolean isProfileIconCustomizable;
	private boolean isRemoteBrewingAllowed;

	/**
	 * Compares against the exact strings UTF16-A and UTF8-A. charset must be non-null, since
	 * equals is called on it.
	 */
	public boolean isAsianCharset() {
		return (charset.equals("UTF16-A") || charset.equals("UTF8-A"))?true:false;
	}
	/** Names of machines without an Asian or CJK charset take plain letters and digits only. */
	public boolean isASCII() { return !isAsianCharset() && !isCjkCharset(); }
	/**
	 * Only UTF16-CJK counts. With UTF-8, the parseJSON default, both this and isAsianCharset are
	 * false, so isASCII is true.
	 */
	public boolean isCjkCharset(){
		return charset.equals("UTF16-CJK")?true:false;
	}

	public boolean isProfileIconCustomizable() {
		return isProfileIconCustomizable;
	}

	public boolean isProfileNameCustomizable() {
		return isProfileNameCustomizable;
	}

	private boolean creationRecipes;

	private int nStandardRecipes;
	private int nCustomRecipes;
	private int nBeanSystemRecipes;

	private int protocolVersion;
	private int protocolMinorVersion;

	private String appModelId;
	private int nGrinders;
	
	private boolean globalTemperature;

	/**
	 * The constructor always overwrites this initializer with its charset argument.
	 */
	private String charset = "UTF-8";

	private boolean multibeverage;

	/**
	 * Parameter order differs from field order; for example, isAutoOffSettings comes before
	 * isAutoStartSettings, so callers must match parameters by position.
	 */
	public MachineDefaults(String name, String type, String sku, String productCode, String profileIconSet,
			int protocolMinorVersion, int nGrinders, String imageUrl, String imageName, boolean def, int nProfiles,
			 boolean customizableProfiles,boolean creationRecipes,	int nStandardRecipes, int nCustomRecipes, int nBeanSystemRecipes, String imageUrl2,
									   SparseArray<RecipeDefaults> recipeDefaults, int protocolVersion,
									   String appModelId, boolean isGlobalTemperature, String charset,boolean isAutoOffSettings,
									   boolean isAutoStartSettings, boolean isBuzzerSettings, boolean isCupLightSettings,
									   boolean isCupWarmerSettings, boolean isEnergySaveSettings, boolean isFilterSettings,
									   boolean isPinSettings, boolean isTimeSettings, boolean isWaterSettings,boolean isProfileNameCustomizable,boolean isProfileIconCustomizable,
									   boolean isMultibeverage, boolean isWaterHardnessSettings, String connectionType, boolean isRemoteBrewingAllowed

									   ) {
		super();

		this.profileIconSet = profileIconSet;
		this.protocolMinorVersion = protocolMinorVersion;
		this.nGrinders = nGrinders;
		this.name = name;
		this.type = type;
		this.sku = sku;
		this.productCode = productCode;
		this.imageUrl = imageUrl;
		this.imageName = imageName;
		this.def = def;
		this.recipeDefaults = recipeDefaults;

		this.nProfiles = nProfiles;
		this.customizableProfiles = customizableProfiles;

		this.creationRecipes = creationRecipes;
		this.nStandardRecipes = nStandardRecipes;

		this.isAutoStartSettings = isAutoStartSettings;
        this.isAutoOffSettings = isAutoOffSettings;
        this.isWaterSettings = isWaterSettings;
        this.isTimeSettings = isTimeSettings;
        this.isPinSettings = isPinSettings;
        this.isCupWarmerSettings = isCupWarmerSettings;
        this.isEnergySaveSettings = isEnergySaveSettings;
        this.isCupLightSettings = isCupLightSettings;
        this.isBuzzerSettings = isBuzzerSettings;
        this.isFilterSettings = isFilterSettings;
        this.isWaterHardnessSettings = isWaterHardnessSettings;
        this.isProfileNameCustomizable = isProfileNameCustomizable;
		this.isProfileIconCustomizable = isProfileIconCustomizable;

        // newer protocols: count custom (id > 229) and bean system (id 200..228) recipes from the table
        if(protocolVersion > 1 && recipeDefaults!=null && recipeDefaults.size()>0){
			// Example: ids 1, 200, 205, 229, 230 and 231 give 2 custom (230, 231) and 2 bean
			// system (200, 205); ids 1 and 229 fall in neither count.
			int customRecipes = 0;
			int beanSystemRecipes = 0;
			for (int i = 0;  i < recipeDefaults.size(); i++) {
			   	RecipeDefaults current = recipeDefaults.valueAt(i);
				int id = current.getId();
				if(id>229)
					customRecipes++;
				if(id>199 && id<229)
					beanSystemRecipes++;
			}

        	this.nCustomRecipes = customRecipes;
        	this.nBeanSystemRecipes = beanSystemRecipes;

        }else{
        	// In this branch both counts come from the arguments.
        	this.nCustomRecipes = nCustomRecipes;
        	this.nBeanSystemRecipes = nBeanSystemRecipes;
        }
        this.imageUrl2 = imageUrl2;
        this.protocolVersion = protocolVersion;
        
        this.appModelId = appModelId;
        
        this.globalTemperature = isGlobalTemperature;

        this.charset = charset;

		this.multibeverage = isMultibeverage;

		this.connectionType = connectionType;
		this.isRemoteBrewingAllowed = isRemoteBrewingAllowed;

	}

	public String getAppModelId() {
		return appModelId;
	}

	public String getCharset() {
		return charset;
	}

	private String connectionType;

	public String getConnectionType() {
		return connectionType;
	}

	public String getImageName() {
		return imageName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getImageUrl2() {
		return imageUrl2;
	}


	public String getName() {
		return name;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProfileIconSet() {
		return profileIconSet;
	}

	public int getProtocolMinorVersion() {
		return protocolMinorVersion;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	/**
	 * Returns the stored map itself; the recipe counts are not recomputed if the map is changed.
	 */
	public SparseArray<RecipeDefaults> getRecipeDefaults() {
		return recipeDefaults;
	}

	public String getSKU() {
		return sku;
	}

	public String getType() {
		return type;
	}

	public int getnBeanSystemRecipes() {
		return nBeanSystemRecipes;
	}
	public int getnCustomRecipes() {
		return nCustomRecipes;
	}

	public int getnGrinders() {
		return nGrinders;
	}

	public int getnProfiles() {
		return nProfiles;
	}
	public int getnStandardRecipes() {
		return nStandardRecipes;
	}

	public boolean isAutoOffSettings() {
		return isAutoOffSettings;
	}

	public boolean isAutoStartSettings() {
		return isAutoStartSettings;
	}
	
	
	
	public boolean isBuzzerSettings() {
		return isBuzzerSettings;
	}
	public boolean isCreationRecipes() {
		return creationRecipes;
	}
	
	public boolean isCupLightSettings() {
		return isCupLightSettings;
	}

	public boolean isCupWarmerSettings() {
		return isCupWarmerSettings;
	}
	
	public boolean isCustomizableProfiles() {
		return customizableProfiles;
	}

	public boolean isDef() {
		return def;
	}

	public boolean isEnergySaveSettings() {
		return isEnergySaveSettings;
	}

	public boolean isFilterSettings() {
		return isFilterSettings;
	}

	public boolean isGlobalTemperature() {
		return globalTemperature;
	}

	public boolean isMultibeverage() {
		return multibeverage;
	}

	public boolean isPinSettings() {
		return isPinSettings;
	}

	/**
	 * Replaces the map without recounting nCustomRecipes or nBeanSystemRecipes, which keep the
	 * values set at construction or by setnBeanSystemRecipes.
	 */
	public void setRecipeDefaults(SparseArray<RecipeDefaults> recipeDefaults) {
		BeverageUtils.logDebugTrace("setRecipeDefaults");
		this.recipeDefaults = recipeDefaults;
	}
	public boolean isTimeSettings() {
		return isTimeSettings;
	}

	public boolean isWaterSettings() {
		return isWaterSettings;
	}

	public boolean isWaterHardnessSettings() { return isWaterHardnessSettings;}

	public void setWaterHardnessSettings(boolean waterHardnessSettings) {
		isWaterHardnessSettings = waterHardnessSettings;
	}

	/**
	 * Overrides the count set at construction, including one computed from recipe ids.
	 */
	public void setnBeanSystemRecipes(int nBeanSystemRecipes) {
		this.nBeanSystemRecipes = nBeanSystemRecipes;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean isRemoteBrewingAllowed() {
		return isRemoteBrewingAllowed;
	}
}
