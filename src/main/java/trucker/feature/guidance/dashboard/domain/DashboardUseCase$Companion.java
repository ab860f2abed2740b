/*
 * Has no members or state; it serves only as an instance to refer to.
 */
package trucker.feature.guidance.dashboard.domain;

public final class DashboardUseCase$Companion {
}
