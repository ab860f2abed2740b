/*
 * Empty holder type; DashboardUseCase keeps one private instance of it, which carries no state.
 */
package trucker.feature.heads.up.dashboard.domain;

public final class DashboardUseCase$Companion {}
