/*
 * Holds one cloud machine: its identity and connection details as plain strings, plus its
 * properties, which getProperty looks up by full name. The list starts empty, so lookups work
 * before any property is set. getProperties hands out that same list, so adding to it changes what
 * getProperty finds.
 */
package app.ayla.model;

import java.util.ArrayList;
import java.util.List;

/** A cloud (Wi-Fi) machine as the app keeps it: its identity, connection and its properties. */
public class PropertyStore {
	private String dsn;
	private String oem;
	private String mac;
	private String swVersion;
	private String productName;
	private String deviceName;
	private String model;
	private String connectedAt;
	private String ip;
	private String lanIp;
	private String ssid;
	private String connectionStatus;
	private String lat;
	private String lng;
	private String address;
	/**
	 * Each property keeps its value as a String; a typed view comes only from getProperty's cast.
	 */
	private List<Property<String>> properties = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public <T> Property<T> getProperty(String name) {
		for (Property<String> p : properties) {
			if (p.getName() != null && p.getName().equals(name)) return (Property<T>) (Property<?>) p;
		}
		return null;
	}

	public String getDsn() { return dsn; }
	public void setDsn(String dsn) { this.dsn = dsn; }
	public String getOem() { return oem; }
	public void setOem(String oem) { this.oem = oem; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getSwVersion() { return swVersion; }
	public void setSwVersion(String swVersion) { this.swVersion = swVersion; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getDeviceName() { return deviceName; }
	public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }
	public String getConnectedAt() { return connectedAt; }
	public void setConnectedAt(String connectedAt) { this.connectedAt = connectedAt; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getLanIp() { return lanIp; }
	public void setLanIp(String lanIp) { this.lanIp = lanIp; }
	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }
	public String getConnectionStatus() { return connectionStatus; }
	public void setConnectionStatus(String connectionStatus) { this.connectionStatus = connectionStatus; }
	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLng() { return lng; }
	public void setLng(String lng) { this.lng = lng; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public List<Property<String>> getProperties() { return properties; }
	/**
	 * Stores the list it is given, not a copy, so later changes to that list show through
	 * getProperty.
	 */
	public void setProperties(List<Property<String>> properties) { this.properties = properties; }
}
