package com.nokia.mid.ui;

/**
 * Stand-in for the handset's UI API, which no registry serves. The emulated phone has no
 * backlight to set.
 */
public class DeviceControl {

    /**
     * Ignores both arguments, where the handset API's setLights changes that light's level.
     */
    public static void setLights(int num, int level) {
    }
}
