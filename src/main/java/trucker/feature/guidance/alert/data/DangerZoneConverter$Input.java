/*
 * Empty abstract type with no members, usable only through subclasses.
 */
package trucker.feature.guidance.alert.data;

public abstract class DangerZoneConverter$Input {}
