/*
 * Stand-in for the Pushwoosh push SDK's vibration setting for notifications.
 */
package com.arellomobile.android.push.preference;

public enum VibrateType {
    ALWAYS
}
