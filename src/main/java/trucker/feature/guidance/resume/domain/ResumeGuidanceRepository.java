/*
 * A Depot of Boolean values that adds no members of its own.
 */
package trucker.feature.guidance.resume.domain;

import trucker.library.depot.data.Depot;

public interface ResumeGuidanceRepository extends Depot<Boolean> {
}
