package it.zensalio.ecam.model;

/**
 * A time of day at which the machine turns itself on, and whether it is the one set on the machine.
 */
public class Autostart {
    private int hour;
    private int minute;
    private boolean active;

    public Autostart(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    /** The same time of day, whatever the active flag. */
    public boolean isEqual(Autostart other) {
        return other != null && hour == other.hour && minute == other.minute;
    }
}
