/*
 * Holds the service UUIDs and local name parsed from one advertisement, exposing only the name.
 */
package app.ble;

import java.util.List;
import java.util.UUID;

public class ScanRecord2 {
    private List<UUID> uuids;
    private String name;


    ScanRecord2(List<UUID> uuids, String name) {
        this.uuids = uuids;
        this.name = name;
    }


    public String getName() {
        return name;
    }

}
