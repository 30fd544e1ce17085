package com.mitenia.aylasdk.setup;

import lc.a_2;

/**
 * Scan results from a device, with the list of access points seen and a time value; Wrapper holds
 * the object under the key wifi_scan.
 */
public class AylaWifiScanResults {
	public static class Wrapper {
		@a_2
		public AylaWifiScanResults wifi_scan;
	}

   public static class Result {
        @a_2
        public String bssid;
        @a_2
        public String ssid;
        @a_2
        public int bars;
        @a_2
        public int signal;
        @a_2
        public int chan;
        @a_2
        public String type;
        @a_2
        public String security;

        /**
         * Determines if ths wifi security of this AP is listed as None or not
         */
        public boolean isSecurityOpen() {
            // Compared ignoring case, so "none" also counts as open; a null security gives false
            // rather than an exception.
            return AylaWifiScanResults.Result.SECURITY_TYPE_OPEN.equalsIgnoreCase(security);
        }

        static final String SECURITY_TYPE_OPEN = "None";
    }

	@a_2
    public Result[] results;
	@a_2
    public long mtime;
}
