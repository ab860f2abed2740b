/*
 * Empty class; FavoriteSearchUseCase$Observe keeps one instance in a static field.
 */
package trucker.common.favorite.domain;

public final class FavoriteSearchUseCase$Observe$Companion {

}
