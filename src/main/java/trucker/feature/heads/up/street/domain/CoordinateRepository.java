/*
 * Marker interface for the street domain's coordinate source; it declares no members.
 */
package trucker.feature.heads.up.street.domain;

public interface CoordinateRepository {}
