package trucker.feature.saved.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.saved.domain.SavedUseCase
import trucker.feature.saved.presentation.SavedViewModel

val savedModule: Module = module {
    factoryOf(SavedUseCase::OpenFavorites)
    factoryOf(SavedUseCase::OpenSavedRoutes)
    factoryOf(SavedUseCase::OpenDriverReports)
    // A new SavedViewModel for each viewModel owner; Koin resolves its three use cases.
    viewModel {
        SavedViewModel(
            get(), get(), get(),
        )
    }
}
