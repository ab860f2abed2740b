/*
 * Declares the offline maps Koin graph: a package formatter and a navigation use case built per
 * request, plus two view models.
 */
package trucker.feature.offline.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.offline.domain.NavigateUseCase
import trucker.feature.offline.presentation.CountryDetailViewModel
import trucker.feature.offline.presentation.CountryPackageFormat
import trucker.feature.offline.presentation.OfflineSettingsViewModel

/** The offline maps list and a country's packages. */
val offlineMapsModule: Module = module {
    factoryOf(::CountryPackageFormat)
    // The injected OfflineNavigation must be the concrete Navigation when invoke runs.
    factoryOf(NavigateUseCase::OpenUpdateAvailable)
    viewModelOf(::OfflineSettingsViewModel)
    // viewModelOf fills every constructor parameter by type.
    viewModelOf(::CountryDetailViewModel)
}
