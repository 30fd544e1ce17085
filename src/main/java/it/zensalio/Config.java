package it.zensalio;

public class Config {
    
    /**
     * Independent of BuildConfig.DEBUG, which is false for this release build. This flag stays
     * true whatever the build type.
     */
    public static final boolean DEBUG = true;

    // App specific settings /////////////////////////////////////

    /**
     * Enable HM menu selection
     */
    public static final boolean HM_MENU_SWITCH_ENABLED = true;

	/**
	 * Show only the dialog for wifi
	 */
	public static final boolean WIFI = true;
	
	/**
	 * Apply different naming logic for 8-digit ecams
	 */
	public static final boolean ECAM_NAME_8_DIGIT = true;

    //////////////////////////////////////////////////////////////
	
	/**
	 * Set the specific time check before send set time command
	 */
	public static final boolean SET_TIME_ENABLED = false;
	
	/**
	 * Care actually is using Ecam v1. If yes set to true
	 */
	public static final boolean ECAM_OLD = false;

    /**
     * Only wifi connection
     */
    public static final boolean ONLYWIFI = false;

    /**
     * Splash screen duration, in the same units the splash screen's delay call expects.
     */
    public static final int SPLASH_SCREEN_TIME = 2000;
    
}
