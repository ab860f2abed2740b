/*
 * Holds standalone Koin definition lambdas for the unit formatters, the measure controller, the
 * unit-system and time-format repositories, the speed parser, the upcoming-POI repositories and
 * use cases, the remaining-waypoints loader and the route-dump repository. Each lambda resolves
 * constructor arguments through get(), using each parameter's type, and returns the new object as
 * Any. The unit entries build the same objects with the same arguments as the matching
 * registrations in unitModule. Nothing is registered in this file, so whether an entry yields one
 * shared instance depends on how it is registered.
 */
package trucker.common.unit.di

import com.google.gson.Gson
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.definition.Definition
import trucker.common.unit.data.TimeFormatRepositoryImpl
import trucker.common.unit.data.UnitSystemRepositoryImpl
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.here.MeasureControllerImpl
import trucker.common.unit.model.UnitSystem
import trucker.common.unit.presentation.DimensionStateFormat
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.DurationFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.MediaSizeFormat
import trucker.common.unit.presentation.MoneyFormat
import trucker.common.unit.presentation.NumberFormat
import trucker.common.unit.presentation.SpeedFormat
import trucker.common.unit.presentation.SpeedParser
import trucker.common.unit.presentation.WeightFormat
import trucker.common.unit.presentation.WeightStateFormat
import trucker.common.upcoming.poi.data.AlongTheRouteRepositoryImpl
import trucker.common.upcoming.poi.data.FirebaseRouteDumpRepository
import trucker.common.upcoming.poi.data.FirebaseUpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.data.UpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.RemoteConfig
import trucker.library.firebase.data.Storage
import trucker.library.text.system.ResourceStringFormat

/**
 * Built with three positional dependencies, in the same order as the MeasureControllerImpl single
 * in unitModule.
 */
val unitSingleDefinition: Definition<Any> = {
    MeasureControllerImpl(
        get(),
        get(),
        get(),
    )
}

val mediaSizeFormatSingleDefinition: Definition<Any> = {
    MediaSizeFormat(get())
}

val numberFormatSingleDefinition: Definition<Any> = {
    NumberFormat()
}

val durationFormatSingleDefinition: Definition<Any> = {
    DurationFormat(get())
}

/**
 * The typed locals fix the types of NumberFormat and ResourceStringFormat. Only the first
 * argument's type is left to inference from the constructor.
 */
val weightStateFormatSingleDefinition: Definition<Any> = {
    val numberFormat: NumberFormat = get()
    val resourceStringFormat: ResourceStringFormat = get()
    WeightStateFormat(get(), numberFormat, resourceStringFormat)
}

val moneyFormatSingleDefinition: Definition<Any> = {
    MoneyFormat(get())
}

val unitSystemRepositoryImplSingleDefinition: Definition<Any> = {
    UnitSystemRepositoryImpl(get())
}

val timeFormatRepositoryImplSingleDefinition: Definition<Any> = {
    TimeFormatRepositoryImpl(get())
}

val etaFormatSingleDefinition: Definition<Any> = {
    EtaFormat(
        get(),
        get(),
        get(),
        get(),
    )
}

val dimensionStateFormatSingleDefinition: Definition<Any> = {
    val numberFormat: NumberFormat = get()
    val resourceStringFormat: ResourceStringFormat = get()
    DimensionStateFormat(get(), numberFormat, resourceStringFormat)
}

/**
 * Here ResourceStringFormat is resolved before NumberFormat. The order of resolution does not
 * change which argument each one fills.
 */
val distanceFormatSingleDefinition: Definition<Any> = {
    val resourceStringFormat: ResourceStringFormat = get()
    val numberFormat: NumberFormat = get()
    DistanceFormat(get(), numberFormat, resourceStringFormat)
}

val speedFormatSingleDefinition: Definition<Any> = {
    val numberFormat: NumberFormat = get()
    val resourceStringFormat: ResourceStringFormat = get()
    SpeedFormat(get(), numberFormat, resourceStringFormat)
}

/**
 * Five positional get() calls, each resolved by the type of the parameter it fills. Parameters
 * that share a type receive the same resolved object.
 */
val upcomingPoiRepositoryImplSingleDefinition: Definition<Any> = {
    UpcomingPoiRepositoryImpl(
        get(),
        get(),
        get(),
        get(),
        get(),
    )
}

val alongTheRouteRepositoryImplSingleDefinition: Definition<Any> = {
    AlongTheRouteRepositoryImpl(get())
}

val firebaseUpcomingPoiRepositoryImplSingleDefinition: Definition<Any> = {
    FirebaseUpcomingPoiRepositoryImpl(get())
}

/**
 * Every run of this lambda builds a new parser and launches another collection in
 * ApplicationScope. That collection keeps updating its own parser for as long as the scope lives.
 */
val speedParserSingleDefinition: Definition<Any> = {
    val observeUnitSystem = get<UnitSystemUseCase.Observe>()
    SpeedParser().also { speedParser ->
        speedParser.unitSystem = UnitSystem.DEFAULT
        // Until the first unit system is emitted, the parser keeps the DEFAULT set just above.
        observeUnitSystem.invoke(Unit)
            .onEach { unitSystem ->
                speedParser.unitSystem = unitSystem
            }
            .launchIn(ApplicationScope)
    }
}

val weightFormatSingleDefinition: Definition<Any> = {
    WeightFormat(get(), get())
}

/**
 * Each use-case definition from here on wraps a single resolved dependency and does no other work.
 */
val upcomingPoiStatusUseCaseRequestStatusSingleDefinition: Definition<Any> = {
    UpcomingPoiStatusUseCase.RequestStatus(get())
}

val upcomingPoiStatusUseCaseCancelRequestSingleDefinition: Definition<Any> = {
    UpcomingPoiStatusUseCase.CancelRequest(get())
}

val upcomingPoiUseCaseObserveGuidanceSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.ObserveGuidance(get())
}

val upcomingPoiUseCaseRequestGuidanceSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.RequestGuidance(get())
}

val upcomingPoiUseCaseStoreRouteForGuidanceSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.StoreRouteForGuidance(get())
}

val upcomingPoiUseCaseObserveRoutesSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.ObserveRoutes(get())
}

val upcomingPoiUseCaseLoadRoutesSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.LoadRoutes(get())
}

val upcomingPoiUseCaseRequestRoutesSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.RequestRoutes(get())
}

val upcomingPoiUseCaseClearRoutesSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.ClearRoutes(get())
}

val upcomingPoiUseCasePoiDetailSingleDefinition: Definition<Any> = {
    UpcomingPoiUseCase.PoiDetail(get())
}

val upcomingPoiStatusUseCaseObserveStatusSingleDefinition: Definition<Any> = {
    UpcomingPoiStatusUseCase.ObserveStatus(get())
}

val remainWaypointsUseCaseLoadSingleDefinition: Definition<Any> = {
    RemainWaypointsUseCase.Load(get())
}

/**
 * Firestore, Storage and RemoteConfig are resolved before the repository is built. If any of them
 * is not registered, resolution fails here and no repository is returned.
 */
val routeDumpRepositoryImplSingleDefinition: Definition<Any> = {
    val firestore = get<Firestore>()
    val storage = get<Storage>()
    val remoteConfig = get<RemoteConfig>()
    FirebaseRouteDumpRepository().also {
        // Initializes the lazily created Firebase instances and a default Gson
        firestore.value
        storage.value
        remoteConfig.value
        // also returns its receiver, so the lambda's result is the FirebaseRouteDumpRepository,
        // not the last value evaluated in this block.
        Gson()
    }
}
