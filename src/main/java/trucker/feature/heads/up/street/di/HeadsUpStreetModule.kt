package trucker.feature.heads.up.street.di

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.heads.up.street.data.CoordinateRepositoryImpl
import trucker.feature.heads.up.street.domain.CoordinateRepository
import trucker.feature.heads.up.street.domain.StreetUseCase
import trucker.feature.heads.up.street.presentation.StreetViewModel
import trucker.library.text.model.Text

/**
 * The heads-up street label: written out from the definitions the merged single switch
 * (di/HeadsUpSingleOfDefault.kt, ids 3-5) builds, in place of HeadsUpStreetModuleKt.java, whose
 * merged module lambda is lost.
 */
val headsUpStreetModule = module {
    factoryOf(StreetUseCase::Observe)
    single { CoordinateRepositoryImpl(get(), get()) } bind CoordinateRepository::class
    viewModel {
        // Until observeStreet emits, the view model holds an empty text; the street collection
        // ends with the view model's scope.
        StreetViewModel(StreetViewModel.State(Text.Chars(""))).also { model ->
            get<StreetUseCase.Observe>()(Unit).onEach { model.setStreet(it) }.launchIn(model.viewModelScope)
        }
    }
}
