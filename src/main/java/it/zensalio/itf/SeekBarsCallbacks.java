package it.zensalio.itf;

/**
 * Receives seekbar values as the user moves them, one method per setting.
 */
public interface SeekBarsCallbacks {

    void updateCoffeeCurrent(int current);

    void updateTempCurrent(int current);

    void updateAromaCurrent(int current);

    void updateWaterCurrent(int current);

    void updateMilkCurrent(int current);

    void updateFrothCurrent(int current);

    void updateBlendCurrent(int current);

    /**
     * Accepts a seekbar ID and its current value
     *
     * @param seekBarID id of the seekbar
     * @param current   current value of the seekbar
     */
    void updateGenericCurrent(int seekBarID, int current);

    void showTemperatureAlert();

    boolean isTemperatureAlertToBeShowed();
}
