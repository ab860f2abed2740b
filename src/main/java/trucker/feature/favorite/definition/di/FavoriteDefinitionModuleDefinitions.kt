package trucker.feature.favorite.definition.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import trucker.app.device.Navigation
import trucker.feature.favorite.definition.data.ConfirmFavoriteNameActionRepositoryImpl
import trucker.feature.favorite.definition.data.FavoriteCandidateRepositoryImpl
import trucker.feature.favorite.definition.data.FavoriteNameRepositoryImpl
import trucker.feature.favorite.definition.domain.ConfirmFavoriteNameActionRepository
import trucker.feature.favorite.definition.domain.FavoriteCandidateRepository
import trucker.feature.favorite.definition.domain.FavoriteDefinitionNavigation
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.favorite.definition.domain.FavoriteNameRepository
import trucker.feature.favorite.definition.domain.FavoriteNameUseCase
import trucker.feature.favorite.definition.presentation.FavoriteNameDefinitionViewModel

/**
 * Naming a new favourite. The name, the candidate and the confirm action are singles, shared by
 * the use case that starts a definition and the dialog that ends it; everything else is built per
 * request.
 */
object FavoriteDefinitionModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { FavoriteNameRepositoryImpl() } bind FavoriteNameRepository::class
        single { FavoriteCandidateRepositoryImpl() } bind FavoriteCandidateRepository::class
        // Until a definition sets its own, confirming only closes the name dialog.
        single {
            val navigation = get<FavoriteDefinitionNavigation>()
            ConfirmFavoriteNameActionRepositoryImpl().apply { value = { (navigation as Navigation).goBack() } }
        } bind ConfirmFavoriteNameActionRepository::class
        factoryOf(FavoriteNameUseCase::Load)
        factoryOf(FavoriteNameUseCase::Observe)
        factoryOf(FavoriteNameUseCase::Reset)
        factoryOf(FavoriteNameUseCase::Store)
        factoryOf(FavoriteDefinitionUseCase::Define)
        factoryOf(FavoriteDefinitionUseCase::DefineFromSearchResult)
        factoryOf(FavoriteDefinitionUseCase::DefineFromPoiDetail)
        factoryOf(FavoriteDefinitionUseCase::DefineFromCoordinate)
        factoryOf(FavoriteDefinitionUseCase::DefineFromCurrentLocation)
        factoryOf(FavoriteDefinitionUseCase::ConfirmFavoriteNameDefinition)
        factoryOf(FavoriteDefinitionUseCase::Cancel)
        viewModelOf(::FavoriteNameDefinitionViewModel)
        Unit
    }
}
