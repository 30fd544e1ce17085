/*
 * Tells the Ayla SDK which property names to manage for a device. Devices of one OEM model get a
 * fixed list, and every other device gets null.
 */
package it.zensalio.ayla.dto;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSystemSettings;

import it.zensalio.ayla.constant.AylaProperties;

/**
 * Questa classe consente di aggiungere alle proprietà gestite di default dal SDK di Ayla Networks anche altre proprietà
 */
public class AylaDeviceProvider implements AylaSystemSettings.DeviceDetailProvider {

    /**
     * Twelve property names, read from AylaProperties.INSTANCE when the class is initialised. The
     * same array instance is returned for every matching device.
     */
    public static final String[] BREWER_MANAGED_PROPERTIES = {
            AylaProperties.INSTANCE.getBEANSYSTEM_0(), AylaProperties.INSTANCE.getBEANSYSTEM_1(), AylaProperties.INSTANCE.getBEANSYSTEM_2(),
            AylaProperties.INSTANCE.getBEANSYSTEM_3(), AylaProperties.INSTANCE.getBEANSYSTEM_4(), AylaProperties.INSTANCE.getBEANSYSTEM_5(),
            AylaProperties.INSTANCE.getBEANSYSTEM_6(), AylaProperties.INSTANCE.getBEANSYSTEM_PAR(),
            AylaProperties.INSTANCE.getMONITOR_MACHINE(), AylaProperties.INSTANCE.getMACHINE_SETTINGS_USER_CONF(),
            AylaProperties.INSTANCE.getMACHINE_SETTINGS_WATER(), AylaProperties.INSTANCE.getSERIALNUMBER()
    };

    private static final String BREWER_OEM_MODEL = "DL-millcore";

    @Override
    public String[] getManagedPropertyNames(AylaDevice device) {
        // A null device and any other OEM model both return null. The comparison ignores case, so
        // "dl-MILLCORE" also matches.
        return device != null &&
                device.getOemModel().equalsIgnoreCase(BREWER_OEM_MODEL) ?
                BREWER_MANAGED_PROPERTIES : null;
    }

}
