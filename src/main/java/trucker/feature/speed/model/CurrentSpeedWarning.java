/*
 * Two-value enum, so OVER_LIMIT has ordinal 0 and NONE has ordinal 1.
 */
package trucker.feature.speed.model;

public enum CurrentSpeedWarning {

    OVER_LIMIT, NONE
}
