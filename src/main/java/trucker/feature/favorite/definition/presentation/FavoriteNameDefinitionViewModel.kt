package trucker.feature.favorite.definition.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.favorite.model.Favorite
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.favorite.definition.domain.FavoriteNameUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The "name a favourite" dialog: the name prefilled by FavoriteDefinitionUseCase.Define, editable,
 * then confirmed (the favourite is saved) or cancelled.
 */
class FavoriteNameDefinitionViewModel(
    private val observeName: FavoriteNameUseCase.Observe,
    private val storeName: FavoriteNameUseCase.Store,
    private val confirmDefinition: FavoriteDefinitionUseCase.ConfirmFavoriteNameDefinition,
    private val cancelDefinition: FavoriteDefinitionUseCase.Cancel,
) : StreamingViewModel<FavoriteNameDefinitionViewModel.State>() {

    /** Confirm is offered only for a name that is not blank. */
    override fun createStates(): Flow<State> =
        observeName(Unit).map { State(it.value, it.value.isNotBlank()) }

    fun onNameChanged(name: String) = storeName(Favorite.Name(name))

    suspend fun confirm() = confirmDefinition()

    fun cancel() = cancelDefinition()

    data class State(
        val name: String,
        val confirmAvailable: Boolean,
    ) : ViewModelState
}
