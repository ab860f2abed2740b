/*
 * Builds the map display settings from three stored preferences: map type, text size and whether
 * the restriction line is shown. Each single-value Observe class turns its repository's nullable
 * flow into a non-null one by substituting a default. Observe then merges the three into one
 * MapScheme flow. The Store classes and SwitchMapType write values back through the same
 * repositories that the Observe classes read.
 */
package trucker.common.maps.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapType
import trucker.common.maps.model.TextSize
import trucker.library.architecture.domain.UseCase

sealed class MapSchemeUseCase {

    class Observe(
        private val observeMapType: ObserveMapType,
        private val observeTextSize: ObserveTextSize,
        private val observeShowRestrictionLine: ObserveShowRestrictionLine,
    ) : UseCase<Unit, Flow<MapScheme>> {

        /**
         * combine emits nothing until all three flows have emitted at least once. After that, it
         * emits a new MapScheme whenever any one of them emits, using the latest values of the
         * other two.
         */
        override fun invoke(value: Unit) = combine(
            observeMapType(Unit),
            observeTextSize(Unit),
            observeShowRestrictionLine(Unit)
        ) { mapType, textSize, showRestrictionLine ->
            MapScheme(
                mapType = mapType,
                textSize = textSize,
                showRestrictionLine = showRestrictionLine
            )
        }
    }

    class SwitchMapType(private val repository: MapTypeRepository) {

        // Toggles the stored map type, treating a missing value as NORMAL
        suspend operator fun invoke() = repository.store(
            MapType.toggle(repository.load() ?: MapType.NORMAL)
        )
    }

    class StoreTextSize(private val repository: TextSizeRepository) {
        suspend operator fun invoke(size: TextSize) = repository.store(size)
    }

    class ObserveTextSize(private val repository: TextSizeRepository) : UseCase<Unit, Flow<TextSize>> {

        /**
         * A missing stored size reads as DEFAULT.
         */
        override fun invoke(value: Unit): Flow<TextSize> = repository.observe().map { size ->
            size ?: TextSize.DEFAULT
        }
    }

    class StoreMapType(private val repository: MapTypeRepository) {
        suspend operator fun invoke(type: MapType) = repository.store(type)
    }

    class ObserveMapType(private val repository: MapTypeRepository) : UseCase<Unit, Flow<MapType>> {

        /**
         * A missing stored type reads as NORMAL, the same fallback SwitchMapType uses before
         * toggling.
         */
        override fun invoke(value: Unit): Flow<MapType> = repository.observe().map { type ->
            type ?: MapType.NORMAL
        }
    }

    class StoreShowRestrictionLine(private val repository: ShowRestrictionLineRepository) {
        suspend operator fun invoke(show: Boolean) = repository.store(show)
    }

    class ObserveShowRestrictionLine(private val repository: ShowRestrictionLineRepository) : UseCase<Unit, Flow<Boolean>> {

        /**
         * A missing stored value reads as false, so the restriction line stays hidden until true
         * is stored.
         */
        override fun invoke(value: Unit): Flow<Boolean> = repository.observe().map { show ->
            show ?: false
        }
    }

    companion object
}
