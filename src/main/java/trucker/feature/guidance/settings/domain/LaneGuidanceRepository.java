/*
 * Empty interface; LaneGuidanceUseCase$Observe casts it to LaneGuidanceRepositoryImpl before use.
 */
package trucker.feature.guidance.settings.domain;

public interface LaneGuidanceRepository {
}
