/*
 * Builds one dependency object per Koin lookup, and the integer fixed at construction picks which
 * concrete type is built. Koin calls invoke with the current scope. Each branch then pulls its
 * constructor arguments from that scope with get(), in the order the arguments are written. The
 * result comes back as Any, so the caller gets an untyped instance and relies on the id matching
 * the type it expects.
 */
package trucker.common.devtools.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.devtools.data.DevToolsConfigRepositoryImpl
import trucker.common.devtools.data.DevToolsRepositoryImpl
import trucker.common.devtools.data.DevToolsSettingsRepositoryImpl
import trucker.common.devtools.domain.DevToolsUseCase
import trucker.common.discover.data.DiscoverBottomSheetRepositoryImpl
import trucker.common.discover.data.DiscoverMapOutlookRepositoryImpl
import trucker.common.discover.data.DiscoverStateRepositoryImpl
import trucker.common.discover.domain.DiscoverBottomSheetUseCase
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.filter.data.FilteredPoiRepositoryImpl
import trucker.common.discover.filter.data.HideDiscoverMarkersRepositoryImpl
import trucker.common.discover.filter.data.SelectedFiltersRepositoryImpl
import trucker.common.discover.filter.domain.DefaultFilterUseCase
import trucker.common.discover.filter.domain.DiscoverFilterUseCase
import trucker.common.discover.filter.domain.HideDiscoverMarkersUseCase
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.discover.filter.model.FilterItemConverter
import trucker.common.discover.filter.presentation.FilterIconFormat
import trucker.common.discover.filter.presentation.FilterNameFormat
import trucker.common.discover.filter.presentation.FilterToCriteriaFormat

// Koin definition factory; classId selects which dependency is built.
internal class DevToolsDefinition(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * A new object is built on every call, and any caching depends only on how Koin registers this
     * definition. If a get() asks for a type with no definition in the scope, Koin throws here, so
     * an id works only once everything its branch asks for is registered.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when (classId) {
            // Ids 0 to 4 build the dev tools repositories and use cases. Each get() takes its
            // requested type from the constructor parameter it fills; for example, storage
            // receives whatever type that parameter is declared as.
            0 -> DevToolsRepositoryImpl(
                storage = scope.get(),
            )

            1 -> DevToolsUseCase.Load(
                repository = scope.get(),
            )

            2 -> DevToolsUseCase.Enable(
                repository = scope.get(),
                devToolsConfigRepository = scope.get(),
            )

            3 -> DevToolsSettingsRepositoryImpl(
                storage = scope.get(),
            )

            // The argument is positional, but the lookup type is still inferred from the first
            // constructor parameter.
            4 -> DevToolsConfigRepositoryImpl(
                scope.get(),
            )

            5 -> DiscoverModeUseCase.Store(
                scope.get(),
            )

            6 -> DiscoverModeUseCase.Observe(
                scope.get(),
            )

            7 -> DiscoverModeUseCase.Load(
                scope.get(),
            )

            8 -> DiscoverBottomSheetUseCase.Store(
                scope.get(),
            )

            9 -> DiscoverBottomSheetUseCase.Observe(
                scope.get(),
            )

            10 -> DiscoverMapOutlookRepositoryImpl(
                storage = scope.get(),
            )

            // Ids 11 to 17 and 27 build objects without constructor arguments, so they make no
            // scope lookups at all.
            11 -> DiscoverStateRepositoryImpl()

            12 -> DiscoverBottomSheetRepositoryImpl()

            13 -> DefaultFilterUseCase.Observe()

            14 -> FilterItemConverter()

            15 -> FilterNameFormat()

            16 -> FilterIconFormat()

            17 -> FilterToCriteriaFormat()

            18 -> SelectedFiltersUseCase.Observe(
                repository = scope.get(),
            )

            19 -> SelectedFiltersUseCase.Load(
                repository = scope.get(),
            )

            // Select and Clear here, and Toggle at id 26, each need a logAnalyticEvent dependency
            // in addition to their repository.
            20 -> SelectedFiltersUseCase.Select(
                repository = scope.get(),
                logAnalyticEvent = scope.get(),
            )

            21 -> SelectedFiltersUseCase.Clear(
                repository = scope.get(),
                logAnalyticEvent = scope.get(),
            )

            22 -> DiscoverFilterUseCase.Observe(
                filteredPoiRepository = scope.get(),
            )

            23 -> DiscoverFilterUseCase.Clear(
                filteredPoiRepository = scope.get(),
            )

            // This is the largest branch, with nine lookups made in the written order. The first
            // one that cannot be resolved stops construction, and the remaining lookups are never
            // made.
            24 -> DiscoverFilterUseCase.RequestPoiUpdates(
                filteredPoiRepository = scope.get(),
                observeDiscoverMode = scope.get(),
                observeFavorites = scope.get(),
                observeSelectedFilter = scope.get(),
                observeHideDiscoverMarkers = scope.get(),
                mapOutlookRepository = scope.get(),
                measureController = scope.get(),
                converter = scope.get(),
                clear = scope.get(),
            )

            25 -> HideDiscoverMarkersUseCase.Observe(
                repository = scope.get(),
            )

            26 -> HideDiscoverMarkersUseCase.Toggle(
                repository = scope.get(),
                logAnalyticEvent = scope.get(),
            )

            27 -> SelectedFiltersRepositoryImpl()

            // Any id outside 0 to 28, including negative ones, falls through to the else branch
            // below and yields a FilteredPoiRepositoryImpl instead of failing.
            28 -> HideDiscoverMarkersRepositoryImpl(
                scope.get(),
            )

            else -> FilteredPoiRepositoryImpl(
                poiResourcesRepository = scope.get(),
                favoriteRepository = scope.get(),
            )
        }
    }
}
