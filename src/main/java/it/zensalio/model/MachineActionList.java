package it.zensalio.model;

import java.util.ArrayList;

/**
 * The user actions recorded on one machine, with the machine's serial (id_facm), model, type and software
 * version; the unit sent to the action log.
 */
public class MachineActionList {

	private String idFacm;
	private String model;
	private String type;
	private int version;
	private ArrayList<UserAction> userActions;

	public MachineActionList(String idFacm, String model, String type, int version, ArrayList<UserAction> userActions) {
		this.idFacm = idFacm;
		this.model = model;
		this.type = type;
		this.version = version;
		this.userActions = userActions;
	}

	public String getIdFacm() {
		return idFacm;
	}

	public String getModel() {
		return model;
	}

	public String getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	public ArrayList<UserAction> getUserActions() {
		return userActions;
	}
}
