/*
 * Member-less repository type that the dashboard use cases always cast to
 * ElapsedDistanceRepositoryImpl.
 */
package trucker.feature.heads.up.dashboard.domain;

public interface ElapsedDistanceRepository {}
