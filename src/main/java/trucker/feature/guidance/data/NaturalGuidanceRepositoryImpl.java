/*
 * Implements NaturalGuidanceRepository with no state or members of its own.
 */
package trucker.feature.guidance.data;

import trucker.feature.guidance.domain.NaturalGuidanceRepository;

public final class NaturalGuidanceRepositoryImpl implements NaturalGuidanceRepository {
}
