/*
 * Koin wiring for the favourite list. The two repositories are singles that can also be reached
 * through their interfaces. Every use case is a factory, so each injection builds a fresh
 * instance. The two view models are registered last. Use cases that take a repository resolve it
 * by its interface type, so all of them receive the same single.
 */
package trucker.feature.favorite.list.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.favorite.list.data.FavoriteFilterRepositoryImpl
import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl
import trucker.feature.favorite.list.domain.FavoriteFilterRepository
import trucker.feature.favorite.list.domain.FavoriteFilterUseCase
import trucker.feature.favorite.list.domain.FavoriteListUseCase
import trucker.feature.favorite.list.domain.SelectedFavoriteRepository
import trucker.feature.favorite.list.domain.SelectedFavoriteUseCase
import trucker.feature.favorite.list.presentation.FavoriteListViewModel
import trucker.feature.favorite.list.presentation.FavoriteRemoveWarningViewModel

/** The favourite list: moved here from the force-update module file, where it had been merged. */
val favoriteListModule: Module = module {
    // Singles: the list, its rows and the remove dialog must see the same selection and filter.
    single { SelectedFavoriteRepositoryImpl() } bind SelectedFavoriteRepository::class
    // bind also registers the single under FavoriteFilterRepository, so filter use cases that ask
    // for the interface receive this instance.
    single { FavoriteFilterRepositoryImpl() } bind FavoriteFilterRepository::class

    factory {
        FavoriteListUseCase.Add(get())
    }
    // factoryOf resolves each constructor parameter by its type, just like the explicit get()
    // calls in the factory blocks around it.
    factoryOf(FavoriteListUseCase::Close)
    factory {
        FavoriteListUseCase.CloseConfirmRemove(get())
    }
    factoryOf(FavoriteListUseCase::ConfirmRemove)
    factory {
        // The four get() calls are resolved by type in constructor order, and each one needs a
        // matching definition in a loaded module.
        FavoriteListUseCase.CreateWaypointFromSelected(get(), get(), get(), get())
    }
    factoryOf(FavoriteListUseCase::DeleteSelected)
    factoryOf(FavoriteListUseCase::NavigateToSelected)
    factoryOf(FavoriteListUseCase::RefineSelected)
    factoryOf(FavoriteListUseCase::RequestAddress)
    factoryOf(FavoriteListUseCase::ShowDeleteConfirm)
    factoryOf(FavoriteListUseCase::ShowSelectedDetail)

    factory {
        // get() resolves SelectedFavoriteRepository to the SelectedFavoriteRepositoryImpl single,
        // which is the type every SelectedFavoriteUseCase casts its repository to.
        SelectedFavoriteUseCase.Select(get())
    }

    factory {
        SelectedFavoriteUseCase.Clear(get())
    }

    factory {
        SelectedFavoriteUseCase.Observe(get())
    }

    factoryOf(FavoriteFilterUseCase::Observe)
    factoryOf(FavoriteFilterUseCase::Reset)
    factoryOf(FavoriteFilterUseCase::UpdateQuery)
    factoryOf(FavoriteFilterUseCase::UpdateSortType)

    viewModelOf(::FavoriteListViewModel)
    viewModelOf(::FavoriteRemoveWarningViewModel)
}
