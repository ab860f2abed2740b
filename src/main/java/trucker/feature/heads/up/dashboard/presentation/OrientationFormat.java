/*
 * Final class with no members, fields or state.
 */
package trucker.feature.heads.up.dashboard.presentation;

public final class OrientationFormat {}
