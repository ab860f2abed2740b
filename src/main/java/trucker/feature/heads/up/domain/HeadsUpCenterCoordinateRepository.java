/*
 * Member-less interface, implemented by HeadsUpCenterCoordinateRepositoryImpl.
 */
package trucker.feature.heads.up.domain;

public interface HeadsUpCenterCoordinateRepository {}
