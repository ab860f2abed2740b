package trucker.feature.saved.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import trucker.feature.saved.presentation.SavedViewModel

val savedModule: Module = module {
    // A new SavedViewModel for each viewModel owner; Koin resolves observeFavorites.
    viewModel {
        SavedViewModel(
            observeFavorites = get(),
        )
    }
}
