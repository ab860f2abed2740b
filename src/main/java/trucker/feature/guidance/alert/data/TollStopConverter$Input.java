/*
 * Declares an empty abstract type with no members or behavior.
 */
package trucker.feature.guidance.alert.data;

public abstract class TollStopConverter$Input {}
