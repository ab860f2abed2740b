package trucker.feature.use.location.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.use.location.data.UseLocationRepositoryImpl
import trucker.feature.use.location.domain.UseLocationRepository
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.feature.use.location.presentation.UseLocationViewModel

/** Use location: the continuation store, its use cases and the view model. */
val useLocationModule: Module = module {
    // One store, so what Open remembers is what Allow and Deny resume.
    single<UseLocationRepository> { UseLocationRepositoryImpl().apply { continuation = UseLocationRepositoryImpl.DEFAULT } }
    factoryOf(UseLocationUseCase::Open)
    factoryOf(UseLocationUseCase::ObservePermissionNotGranted)
    factoryOf(UseLocationUseCase::Allow)
    factoryOf(UseLocationUseCase::Deny)
    viewModelOf(::UseLocationViewModel)
}
