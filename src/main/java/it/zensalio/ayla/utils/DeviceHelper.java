package it.zensalio.ayla.utils;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;

import it.zensalio.ayla.dto.AylaDeviceDto;
import it.zensalio.ayla.dto.AylaDevicePropertyDto;
import it.zensalio.service.AylaCloudPropertiesReceived;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns cloud SDK devices into the app's device DTOs, every property value kept as a string.
 */
public class DeviceHelper {

    /** The device with the properties its device manager already holds. */
    public static AylaDeviceDto convert(AylaDevice device) {
        return convertWithManagedProperties(device);
    }

    public static AylaDeviceDto convertWithManagedProperties(AylaDevice device) {
        AylaDeviceDto dto = baseDto(device);
        dto.setProperties(convertProperties(device.getProperties().toArray(new AylaProperty[0])));
        return dto;
    }

    /**
     * The device without properties; its properties are then read from the cloud and, once they arrive, put on the
     * DTO and handed to the callback (when one is given).
     */
    public static AylaDeviceDto convertWithCloudProperties(AylaDevice device, AylaCloudPropertiesReceived callback) {
        final AylaDeviceDto dto = baseDto(device);
        device.fetchPropertiesCloud(null, response -> {
            dto.setProperties(convertProperties(response));
            if (callback != null) callback.onSuccess(dto.getProperties());
        }, error -> { });
        return dto;
    }

    @SuppressWarnings("unchecked")
    public static AylaProperty<String> castProperty(AylaProperty property) {
        return (AylaProperty<String>) property;
    }

    private static AylaDeviceDto baseDto(AylaDevice device) {
        AylaDeviceDto dto = new AylaDeviceDto();
        dto.setDsn(device.getDsn());
        dto.setOemModel(device.getOemModel());
        return dto;
    }

    private static List<AylaDevicePropertyDto<String>> convertProperties(AylaProperty[] properties) {
        List<AylaDevicePropertyDto<String>> list = new ArrayList<>();
        if (properties == null) return list;
        for (AylaProperty property : properties) {
            AylaDevicePropertyDto<String> dto = new AylaDevicePropertyDto<>();
            dto.setName(property.getName());
            dto.setDisplayName(property.getDisplayName());
            dto.setValue(property.getValue() != null ? property.getValue().toString() : null);
            list.add(dto);
        }
        return list;
    }
}
