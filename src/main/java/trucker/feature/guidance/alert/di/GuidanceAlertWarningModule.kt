/*
 * Declares the Koin bindings for the guidance warning name and description formats and for the
 * weigh-station and significant TTA-change use cases. Every entry is a single, so each type gets
 * one shared instance, built when first requested, with its constructor arguments resolved by type
 * through get().
 */
package trucker.feature.guidance.alert.di

import org.koin.core.module.Module
import org.koin.dsl.module
import trucker.feature.guidance.alert.domain.ApproachingWeighStationUseCase
import trucker.feature.guidance.alert.domain.SignificantTtaChangeUseCase
import trucker.feature.guidance.alert.presentation.GuidanceWarningDescriptionFormat
import trucker.feature.guidance.alert.presentation.GuidanceWarningNameFormat

/**
 * The guidance alert formats and weigh-station use cases: moved here from the force-update module
 * file, where they had been merged; guidanceAlertModule is to include them.
 */
val guidanceAlertWarningModule: Module = module {
    single<GuidanceWarningNameFormat> {
        GuidanceWarningNameFormat(get())
    }

    // Each get() is resolved from the declared type of the matching parameter. All four
    // dependencies must therefore be bound in a loaded module, or creation fails at the first
    // injection.
    single<GuidanceWarningDescriptionFormat> {
        GuidanceWarningDescriptionFormat(
            get(),
            get(),
            get(),
            get(),
        )
    }

    single {
        ApproachingWeighStationUseCase.Observe(get(), get(), get())
    }

    single {
        ApproachingWeighStationUseCase.ObserveForMode(
            significantLocationChanges = get(),
            scanModeRepository = get(),
            alertFor = get(),
        )
    }

    single {
        ApproachingWeighStationUseCase.AlertForLocation(get(), get(), get())
    }

    single {
        ApproachingWeighStationUseCase.ObserveForStatusUpdate(get())
    }

    single {
        ApproachingWeighStationUseCase.Ignore(get())
    }

    single {
        SignificantTtaChangeUseCase.Observe(get())
    }
}
