package it.zensalio.older;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.ayla.model.Property;
import app.ayla.model.PropertyStore;
import it.zensalio.ZensaLio;
import it.zensalio.ZensaLioManager;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.service.ZensaLioBleConnectService;
import it.zensalio.service.ZensaLioWifiConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older version's connect services: which one the app uses, and what the Wi-Fi one reads from the cloud device. */
@RunWith(RobolectricTestRunner.class)
public class OlderConnectServiceTest {

    @Test
    public void theBluetoothServiceIsUsedUntilTheScanChoosesWifi() {
        ZensaLio app = ZensaLio.getInstance();
        assertTrue(app.getConnectService() instanceof ZensaLioBleConnectService);
        app.setConnectService(app.getConnectServiceWifi());
        assertSame(app.getConnectServiceWifi(), app.getConnectService());
    }

    @Test
    public void wifiServiceReadsDatapointsOfTheLastDevice() {
        ZensaLioWifiConnectService wifi = ZensaLio.getInstance().getConnectServiceWifi();
        PropertyStore device = new PropertyStore();
        Property<String> priority = new Property<>();
        priority.setName("d261_1_rec_priority");
        priority.setValue(Base64.encodeToString(new byte[]{3, 1, (byte) 200}, Base64.NO_WRAP));
        device.getProperties().add(priority);
        wifi.setLastAylaDto(device);

        assertArrayEquals(new int[]{3, 1, 200}, wifi.getRecipePriority(1));
        assertEquals(0, wifi.readAylaParameter("d283_mchn_sett_water").length);
    }

    @Test
    public void recipeCountsFollowTheProtocolVersion() {
        ZensaLioManager manager = ZensaLioManager.getInstance();
        manager.setCurrentSelectedEcam(new EcamMachine(1, 6));
        assertEquals(6, manager.getCustomRecipeNumbers());
        assertEquals(18, manager.getDefaultBeveragesNumbers());
        EcamMachine v2 = new EcamMachine(2, 6);
        v2.setCustomRecipeCount(4);
        v2.setFixedRecipes(12);
        manager.setCurrentSelectedEcam(v2);
        assertTrue(manager.isProtocolV2());
        assertEquals(4, manager.getCustomRecipeNumbers());
        assertEquals(12, manager.getDefaultBeveragesNumbers());
    }
}
