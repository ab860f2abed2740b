/*
 * Declares no members; GuidanceActiveUseCase classes cast it to GuidanceActiveRepositoryImpl.
 */
package trucker.common.guidance.domain;

public interface GuidanceActiveRepository {

}
