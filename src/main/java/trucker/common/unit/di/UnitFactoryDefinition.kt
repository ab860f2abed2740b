/*
 * Holds Koin definition lambdas that build use cases, repositories and a formatter for search,
 * secrets, SMS opt-in, truck entrance and unit handling; nothing is registered in this file. Each
 * lambda runs with a Koin Scope as its receiver. Each get() call inside it resolves one
 * constructor argument from that scope, using the type of the parameter it fills. Every lambda is
 * typed Definition<Any>, so whatever registers it sees the result only as Any. A definition can be
 * run only once every type it asks for is registered in the same container.
 */
package trucker.common.unit.di

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.definition.Definition
import trucker.common.place.model.Query
import trucker.common.search.data.RecentSearchDepot
import trucker.common.search.data.RecentSearchRepositoryImpl
import trucker.common.search.data.SearchCacheRepositoryImpl
import trucker.common.search.data.SearchQueryEvolutionRepositoryImpl
import trucker.common.search.data.SearchRepositoryImpl
import trucker.common.search.data.SelectedSearchResultRepositoryImpl
import trucker.common.search.domain.SearchUseCase
import trucker.common.search.model.QueryWithResults
import trucker.common.security.data.LastTimeFetchSecretsRepositoryImpl
import trucker.common.security.data.SecretsProviderImpl
import trucker.common.security.data.SecretsRepositoryImpl
import trucker.common.security.domain.SecretsUseCase
import trucker.common.sms.optin.data.SmsOptInRepositoryImpl
import trucker.common.sms.optin.domain.SmsOptInUseCase
import trucker.common.truck.entrance.data.FirebaseTruckEntranceRepositoryImpl
import trucker.common.truck.entrance.data.TruckEntranceDontAskRepositoryImpl
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.unit.domain.TimeFormatUseCase
import trucker.common.unit.domain.TimeZoneUseCase
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.presentation.TtaFormat

/**
 * Arguments are passed by name, so reordering the constructor's parameters does not change which
 * resolved object lands where. Each of the three get() calls takes its type from the parameter it
 * fills.
 */
val unitFactoryDefinition: Definition<Any> = {
    TimeZoneUseCase.ObserveCurrent(
        measureController = get(),
        observeLocationUpdate = get(),
        resolverRepository = get(),
    )
}

val timeFormatUseCaseStoreFactoryDefinition: Definition<Any> = {
    TimeFormatUseCase.Store(get())
}

val searchUseCaseDeleteFromRecentFactoryDefinition: Definition<Any> = {
    SearchUseCase.DeleteFromRecent(get())
}

val recentSearchDepotFactoryDefinition: Definition<Any> = {
    RecentSearchDepot(get())
}

/**
 * With two get() calls, each takes the type of its own parameter. If both parameters share a type,
 * both calls return whatever that one type resolves to.
 */
val searchRepositoryImplFactoryDefinition: Definition<Any> = {
    SearchRepositoryImpl(get(), get())
}

/**
 * The repository is built with its no-argument constructor, and its values property is then
 * assigned inside apply, so the returned instance already holds a flow.
 */
val searchCacheRepositoryImplFactoryDefinition: Definition<Any> = {
    SearchCacheRepositoryImpl().apply {
        // A StateFlow always has a current value. Seeding it with Query.Empty and two empty lists
        // gives any collector an empty query with no results at once, before a search has stored
        // anything.
        values = MutableStateFlow(
            value = QueryWithResults(
                query = Query.Empty,
                pois = emptyList(),
                queries = emptyList()
            )
        )
    }
}

val searchQueryEvolutionRepositoryImplFactoryDefinition: Definition<Any> = {
    SearchQueryEvolutionRepositoryImpl().apply {
        // Gives the repository an empty list to start from, assigned before the instance is
        // returned.
        values = emptyList()
    }
}

val recentSearchRepositoryImplFactoryDefinition: Definition<Any> = {
    RecentSearchRepositoryImpl(get())
}

val selectedSearchResultRepositoryImplFactoryDefinition: Definition<Any> = {
    SelectedSearchResultRepositoryImpl()
}

val secretsUseCaseInitializeFactoryDefinition: Definition<Any> = {
    SecretsUseCase.Initialize(get())
}

val secretsUseCaseObserveFailedFetchStatusFactoryDefinition: Definition<Any> = {
    SecretsUseCase.ObserveFailedFetchStatus(get())
}

val lastTimeFetchSecretsRepositoryImplFactoryDefinition: Definition<Any> = {
    LastTimeFetchSecretsRepositoryImpl(get())
}

/**
 * Six collaborators are resolved here, each by its parameter's type. The named arguments keep that
 * mapping correct whatever the constructor's parameter order.
 */
val secretsProviderImplFactoryDefinition: Definition<Any> = {
    SecretsProviderImpl(
        playIntegrityAppCheckProviderFactory = get(),
        systemConnectionRepository = get(),
        secretsRepository = get(),
        lastTimeFetchSecretsRepository = get(),
        functions = get(),
        remoteConfig = get(),
    )
}

val secretsRepositoryImplFactoryDefinition: Definition<Any> = {
    SecretsRepositoryImpl(get())
}

val smsOptInUseCaseLoadFactoryDefinition: Definition<Any> = {
    SmsOptInUseCase.Load(get())
}

val smsOptInUseCaseStoreFactoryDefinition: Definition<Any> = {
    SmsOptInUseCase.Store(get())
}

val smsOptInRepositoryImplFactoryDefinition: Definition<Any> = {
    SmsOptInRepositoryImpl(get(), get())
}

val truckEntranceUseCaseRequestFactoryDefinition: Definition<Any> = {
    TruckEntranceUseCase.Request(get())
}

val truckEntranceUseCaseObserveFactoryDefinition: Definition<Any> = {
    TruckEntranceUseCase.Observe(get())
}

val truckEntranceUseCaseStoreFactoryDefinition: Definition<Any> = {
    TruckEntranceUseCase.Store(get())
}

val truckEntranceUseCaseLoadFactoryDefinition: Definition<Any> = {
    TruckEntranceUseCase.Load(get())
}

val truckEntranceDontAskUseCaseObserveFactoryDefinition: Definition<Any> = {
    TruckEntranceDontAskUseCase.Observe(get())
}

val truckEntranceDontAskUseCaseStoreFactoryDefinition: Definition<Any> = {
    TruckEntranceDontAskUseCase.Store(get())
}

val truckEntranceDontAskRepositoryImplFactoryDefinition: Definition<Any> = {
    TruckEntranceDontAskRepositoryImpl(get())
}

val firebaseTruckEntranceRepositoryImplFactoryDefinition: Definition<Any> = {
    FirebaseTruckEntranceRepositoryImpl(get(), get())
}

val ttaFormatFactoryDefinition: Definition<Any> = {
    TtaFormat(get())
}

val unitSystemUseCaseObserveFactoryDefinition: Definition<Any> = {
    UnitSystemUseCase.Observe(get())
}

val unitSystemUseCaseStoreFactoryDefinition: Definition<Any> = {
    UnitSystemUseCase.Store(get())
}

val unitSystemUseCaseLoadFactoryDefinition: Definition<Any> = {
    UnitSystemUseCase.Load(get())
}

val timeFormatUseCaseObserveFactoryDefinition: Definition<Any> = {
    TimeFormatUseCase.Observe(get())
}
