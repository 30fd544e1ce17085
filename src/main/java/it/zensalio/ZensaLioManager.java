/*
 * Holds app-wide connection state in one shared instance: the selected Ecam, a fallback address,
 * the connection type, the login and connecting flags and the selected bean system. Its helpers
 * derive protocol-dependent counts and versions from the selected machine, and return fixed
 * defaults when no machine is selected or, for the recipe counts, when its protocol version is 1
 * or lower.
 */
package it.zensalio;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.model.BeanSystem;

import java.util.HashMap;

public class ZensaLioManager {

	private HashMap<String,EcamMachine> mEcamMachines ;
	private static ZensaLioManager sInstance;
	public String UID=null;
	private String currentEcamMachineAddress;
	
	/** The ID of the app language in Ecam */
	public int machineLanguageCode = -1;
	
	/**
	 * Declared as a Boolean object; isInDemoMode unboxes it, so setting it to null would make that
	 * method throw.
	 */
	public Boolean IS_USER_LOGGED = false;
	public String CONNECTION_WIFI = "wifi";
	public String CONNECTION_BLE = "ble";
	public String CONNECTION_DEMO = "demo";

	private boolean isConnecting = false;

	/**
	 * The tipo di connessione scelta (CONNECTION_WIFI, CONNECTION_BLE ,CONNECTION_DEMO)
	 */
	public String CONNECTION_TYPE = "";
	
	/** The currently selected ecam */
	private EcamMachine currentSelectedEcam;
	public boolean isConnecting(){
		return isConnecting;
	}
	public void setConnecting(boolean isConnecting){
		this.isConnecting=isConnecting;
	}
	private ZensaLioManager() {
		init();
	}
	
	/**
	 * Created on first call and reused afterwards.
	 */
	public static ZensaLioManager getInstance() {
		if (sInstance == null) {
			sInstance = new ZensaLioManager();
		}
		return sInstance;
	}
	private void init() {
		mEcamMachines = new HashMap<>();
	}
	
	public EcamMachine getCurrentSelectedEcam() {
		return currentSelectedEcam;
	}
	
	public void setCurrentSelectedEcam(EcamMachine currentSelectedEcam) {
		this.currentSelectedEcam = currentSelectedEcam;
	}
	/**
	 * The selected machine's address wins. The stored address is returned only while no machine is
	 * selected, so setCurrentEcamMachineAddress has no visible effect once one is selected.
	 */
	public String getCurrentEcamMachineAddress() {
		if (currentSelectedEcam!=null){
			return currentSelectedEcam.getAddress();
		}
		return currentEcamMachineAddress;
	}
	public void setCurrentEcamMachineAddress(String address) {
		this.currentEcamMachineAddress = address;
	}
	public HashMap<String,EcamMachine> getEcamMachines() {
		return mEcamMachines;
	}

	/**
	 * Default to 6
	 * 
	 */
	public int getCustomRecipeNumbers() {
		// Stays 6 unless the selected machine reports a protocol version of 2 or higher. For
		// example, a version 1 machine gives 6 whatever its own count is.
		int cnt = 6;
		if (currentSelectedEcam != null && currentSelectedEcam.getProtocolVersion() > 1) {
			cnt = currentSelectedEcam.getCustomRecipesCnt();
		}
		return cnt;
	}
	
	/**
	 * Default to 18
	 * 
	 */
	public int getDefaultBeveragesNumbers() {
		// Same rule as getCustomRecipeNumbers, with 18 as the fallback.
		int cnt = 18;
		if (currentSelectedEcam != null && currentSelectedEcam.getProtocolVersion() > 1) {
			cnt = currentSelectedEcam.getDefaultRecipesCnt();
		}
		return cnt;
	}
	
	/**
	 * 
	 * @return true if the ecam is at least v2
	 */
	public boolean isProtocolV2() {
		return currentSelectedEcam != null && currentSelectedEcam.getProtocolVersion() > 1;
	}

    public int getProtocolMinorVersion() {
        int minorVer = 0;
        
        if( currentSelectedEcam != null ) {
            minorVer = currentSelectedEcam.getProtocolMinorVersion();
        }
        
        return minorVer;
    }
    
    public int getGrindersCount() {
        int grinderCnt = 0;
        
        if( currentSelectedEcam != null ) {
            grinderCnt = currentSelectedEcam.getGrindersCount();
        }
        
        return grinderCnt;
    }
	
	/**
	 * 
	 * @return whether the user is in demo mode or not
	 */
	public boolean isInDemoMode() {
	    // A logged-in user is never in demo mode, whatever the connection type.
	    return (!IS_USER_LOGGED && CONNECTION_TYPE.equals(CONNECTION_DEMO));
    }
	
	
	
	/** The ID of the selected bean product */
    public int selectedBeanSystemId = -1;
    /** The selected bean product */
    public BeanSystem selectedBeanSystem = null;

}
