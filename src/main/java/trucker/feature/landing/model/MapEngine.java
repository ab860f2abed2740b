/*
 * The two map engines that a MapEngineInit event can report.
 */
package trucker.feature.landing.model;

public enum MapEngine {
    SYSTEM,
    HERE
}
