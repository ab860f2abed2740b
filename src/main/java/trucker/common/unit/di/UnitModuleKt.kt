/*
 * Registers the unit and formatting objects in one Koin module: the measure controller, number and
 * unit formatters, the speed parser, the unit-system and time-format repositories with their use
 * cases, and the time-zone observer. A single entry is built once, on first request, and then
 * shared. A factory entry is built anew on every request. bind also exposes a singleton under its
 * interface, so code that asks for the interface receives the same instance.
 */
package trucker.common.unit.di

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.unit.data.TimeFormatRepositoryImpl
import trucker.common.unit.data.UnitSystemRepositoryImpl
import trucker.common.unit.domain.MeasureController
import trucker.common.unit.domain.TimeFormatRepository
import trucker.common.unit.domain.TimeFormatUseCase
import trucker.common.unit.domain.TimeZoneUseCase
import trucker.common.unit.domain.UnitSystemRepository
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
import trucker.common.unit.presentation.TtaFormat
import trucker.common.unit.presentation.WeightFormat
import trucker.common.unit.presentation.WeightStateFormat
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.text.system.ResourceStringFormat

val unitModule: Module = module {
    single {
        MeasureControllerImpl(
            get(),
            get(),
            get(),
        )
    } bind MeasureController::class

    single { NumberFormat() }

    // The parser is a singleton, so its unit-system collection is launched only once, when the
    // parser is first resolved.
    single {
        val observeUnitSystem = get<UnitSystemUseCase.Observe>()
        // DEFAULT is assigned before the collection starts because launchIn collects
        // asynchronously. This way the parser holds a unit system even before the first value is
        // emitted.
        SpeedParser().also { speedParser ->
            speedParser.unitSystem = UnitSystem.DEFAULT
            // Each emitted unit system overwrites the parser's field. The collection runs in
            // ApplicationScope, so it lasts as long as that scope does, not as long as the caller
            // that resolved the parser.
            observeUnitSystem.invoke(Unit)
                .onEach { unitSystem ->
                    speedParser.unitSystem = unitSystem
                }
                .launchIn(ApplicationScope)
        }
    }

    single { DurationFormat(get()) }

    single { MediaSizeFormat(get()) }

    // NumberFormat and ResourceStringFormat are fetched into typed locals first. The remaining
    // get() fills the first constructor parameter with whatever that parameter's type resolves to.
    single {
        val numberFormat: NumberFormat = get()
        val resourceStringFormat: ResourceStringFormat = get()
        DimensionStateFormat(get(), numberFormat, resourceStringFormat)
    }

    single {
        val numberFormat: NumberFormat = get()
        val resourceStringFormat: ResourceStringFormat = get()
        WeightStateFormat(get(), numberFormat, resourceStringFormat)
    }

    single { MoneyFormat(get()) }

    single { UnitSystemRepositoryImpl(get()) } bind UnitSystemRepository::class

    // Use cases are factories, so each injection gets its own instance.
    factory { UnitSystemUseCase.Observe(get()) }

    factory { UnitSystemUseCase.Store(get()) }

    factory { UnitSystemUseCase.Load(get()) }

    factory {
        TimeZoneUseCase.ObserveCurrent(
            get(),
            get(),
            get(),
        )
    }

    single { TimeFormatRepositoryImpl(get()) } bind TimeFormatRepository::class

    factory { TimeFormatUseCase.Observe(get()) }

    factory { TimeFormatUseCase.Store(get()) }

    single {
        EtaFormat(
            get(),
            get(),
            get(),
            get(),
        )
    }

    single {
        val resourceStringFormat: ResourceStringFormat = get()
        val numberFormat: NumberFormat = get()
        DistanceFormat(get(), numberFormat, resourceStringFormat)
    }

    // Unlike the other formatters here, TtaFormat is a factory and is rebuilt on each request.
    factory { TtaFormat(get()) }

    single {
        val numberFormat: NumberFormat = get()
        val resourceStringFormat: ResourceStringFormat = get()
        SpeedFormat(get(), numberFormat, resourceStringFormat)
    }

    single { WeightFormat(get(), get()) }
}
