/*
 * Two weigh station scan modes, chosen by constant; no logic attached.
 */
package trucker.feature.guidance.alert.model;

public enum WeighStationScanMode {
    STANDARD,
    IGNORE_CURRENT,
}
