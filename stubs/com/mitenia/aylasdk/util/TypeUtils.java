// Stand-in for the IoT cloud SDK's property value conversion.
package com.mitenia.aylasdk.util;

public class TypeUtils {
    public static Object getTypeConvertedValue(String baseType, String value) {
        if (value == null) return null;
        switch (baseType == null ? "string" : baseType) {
            case "integer": case "boolean": return Integer.valueOf(value);
            case "decimal": return Double.valueOf(value);
            default: return value;
        }
    }
}
