/*
 * Scheme choices that ColorSchemeControllerImpl maps one-to-one onto AppCompat night modes.
 */
package trucker.feature.display.model;

public enum ColorScheme {

    LIGHT, DARK, BY_SYSTEM_PREFERENCE, BY_SYSTEM_BATTERY_SAVER, BY_TIME

}
