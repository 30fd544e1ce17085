// Stand-in for the IoT cloud SDK's service URL table.
package com.mitenia.aylasdk.util;

public class ServiceUrls {
    public enum CloudService { User, Device, Log, Metrics }

    static String baseUrl(CloudService service) {
        return "https://" + service.name().toLowerCase() + ".iot-platform.example/";
    }

    public static String getServiceUrl(CloudService service, String path) { return baseUrl(service) + path; }
}
