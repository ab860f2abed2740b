/*
 * Use cases that load, store and observe the route type through RouteTypeRepository, substituting
 * FASTEST wherever the repository yields null.
 */
package trucker.feature.route.settings.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.feature.route.settings.model.RouteType
import trucker.library.architecture.domain.UseCase

sealed class RouteTypeUseCase {

    class Load(
        private val repository: RouteTypeRepository
    ) {
        /**
         * A null load, such as when nothing has been stored yet, yields FASTEST.
         */
        suspend operator fun invoke() = repository.load() ?: RouteType.FASTEST
    }


    class Store(
        private val repository: RouteTypeRepository
    ) {
        suspend operator fun invoke(type: RouteType) = repository.store(type)
    }


    class Observe(
        private val repository: RouteTypeRepository
    ) : UseCase<Unit, Flow<RouteType>> {
        /**
         * Each emitted null becomes FASTEST, so collectors see the same default as Load.
         */
        override fun invoke(parameters: Unit) = repository.observe().map { it ?: RouteType.FASTEST }
    }


    companion object
}
