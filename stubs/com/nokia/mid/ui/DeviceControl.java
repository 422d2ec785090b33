/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.DeviceControl), which no registry serves.
 * The emulated phone has no vibrator, so there is nothing to stop.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void stopVibra() {
    }
}
