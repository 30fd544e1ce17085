// Stand-in for the IoT cloud SDK's local (directly connected) device base.
package com.mitenia.aylasdk.localdevice;

import com.mitenia.aylasdk.AylaDevice;

public abstract class AylaLocalDevice extends AylaDevice {
    protected AylaLocalDevice(String dsn) { super(dsn, null, null); }
}
