/*
 * Gson-mapped model of a Wi-Fi scan: Wrapper holds the scan under the wifi_scan key, and the scan
 * holds an array of per-access-point Result entries plus an mtime value.
 */
package com.mitenia.aylasdk.setup;

import com.google.gson.annotations.Expose;

public class AylaWifiScanResults {
	public static class Wrapper {
		@Expose
		public AylaWifiScanResults wifi_scan;
	}

   public static class Result {
        @Expose
        public String bssid;
        @Expose
        public String ssid;
        @Expose
        public int bars;
        @Expose
        public int signal;
        @Expose
        public int chan;
        @Expose
        public String type;
        @Expose
        public String security;

        /**
         * Determines if ths wifi security of this AP is listed as None or not
         */
        public boolean isSecurityOpen() {
            // Calling equalsIgnoreCase on the constant means a null security gives false instead
            // of throwing, and "none" or "NONE" also count as open.
            return AylaWifiScanResults.Result.SECURITY_TYPE_OPEN.equalsIgnoreCase(security);
        }

        static final String SECURITY_TYPE_OPEN = "None";
    }

	@Expose
    public Result[] results;
	@Expose
    public long mtime;
}
