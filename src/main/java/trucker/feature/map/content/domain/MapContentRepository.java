/*
 * Declares no members; MapContentUseCase$Store keeps an instance of this type as its repository.
 */
package trucker.feature.map.content.domain;

public interface MapContentRepository {
}
