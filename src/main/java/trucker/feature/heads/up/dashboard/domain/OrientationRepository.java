/*
 * Member-less repository type that DashboardUseCase$ObserveOrientation holds and exposes to its
 * block.
 */
package trucker.feature.heads.up.dashboard.domain;

public interface OrientationRepository {}
