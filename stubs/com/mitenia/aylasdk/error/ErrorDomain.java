// Stand-in for the IoT cloud SDK's error domains.
package com.mitenia.aylasdk.error;

public enum ErrorDomain { V2_ERROR, GATT_ERROR }
