package trucker.feature.force.update.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import trucker.feature.force.update.device.UpdateControllerImpl
import trucker.feature.force.update.domain.UpdateController
import trucker.feature.force.update.domain.UpdateUseCase
import trucker.feature.force.update.presentation.AppUpdateAvailableViewModel

val forceUpdateModule: Module = module {
    // Declared as single, so every consumer shares one UpdateController for the life of the Koin
    // context. Each get() resolves by the constructor's parameter type, and a type with no
    // definition in any loaded module fails when this is first resolved.
    single<UpdateController> {
        UpdateControllerImpl(get(), get(), get())
    }

    // Use cases are factories, so every injection builds a new instance and none of them shares
    // state through this module.
    factory {
        UpdateUseCase.ObserveUpdateStatus(get())
    }

    factory {
        UpdateUseCase.CheckUpdateAvailable(get(), get(), get())
    }

    factory {
        UpdateUseCase.Update(get())
    }

    factory {
        UpdateUseCase.StaleVersion(get(), get())
    }

    factory {
        UpdateUseCase.SkipUpdates(get())
    }

    factory {
        UpdateUseCase.ShowUpdateAvailable(get())
    }

    // Koin keeps this instance in the owner's ViewModelStore, so it survives configuration
    // changes. Each get() resolves the matching constructor parameter by type.
    viewModel {
        AppUpdateAvailableViewModel(get(), get(), get())
    }
}
