/*
 * Registers the search feature's objects in a Koin module by building each BeanDefinition and
 * instance factory by hand rather than through the module DSL. Koin calls the class as a function
 * with the target Module. invokeSearchModule then adds six singletons, five of which are also
 * indexed under a repository interface, and eighteen per-request factories for search use cases.
 * Each definition carries its own factory object, which Koin runs only when the instance is first
 * needed, so the order of registration here does not fix the order of creation. No state is kept
 * between calls, and every call rebuilds all definitions and writes them into the given module.
 */
package trucker.common.room.di

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import trucker.common.search.data.RecentSearchDepot
import trucker.common.search.data.RecentSearchRepositoryImpl
import trucker.common.search.data.SearchCacheRepositoryImpl
import trucker.common.search.data.SearchQueryEvolutionRepositoryImpl
import trucker.common.search.data.SearchRepositoryImpl
import trucker.common.search.data.SelectedSearchResultRepositoryImpl
import trucker.common.search.di.SearchModuleFactory
import trucker.common.search.domain.RecentSearchRepository
import trucker.common.search.domain.SearchCacheRepository
import trucker.common.search.domain.SearchPredictionUseCase.Search
import trucker.common.search.domain.SearchQueryEvolutionRepository
import trucker.common.search.domain.SearchQueryEvolutionUseCase.Load
import trucker.common.search.domain.SearchQueryEvolutionUseCase.Reset
import trucker.common.search.domain.SearchQueryEvolutionUseCase.Update
import trucker.common.search.domain.SearchRepository
import trucker.common.search.domain.SearchResultUseCase.ClearSelected
import trucker.common.search.domain.SearchResultUseCase.LoadSelected
import trucker.common.search.domain.SearchResultUseCase.ObserveSelected
import trucker.common.search.domain.SearchResultUseCase.RefineSelected
import trucker.common.search.domain.SearchResultUseCase.Select
import trucker.common.search.domain.SearchUseCase.CategoryParseUseCase
import trucker.common.search.domain.SearchUseCase.ClearQueryWithResults
import trucker.common.search.domain.SearchUseCase.DeleteFromRecent
import trucker.common.search.domain.SearchUseCase.LoadQuery
import trucker.common.search.domain.SearchUseCase.ObserveProgress
import trucker.common.search.domain.SearchUseCase.ObserveQuery
import trucker.common.search.domain.SearchUseCase.Request
import trucker.common.search.domain.SearchUseCase.StoreAsRecent
import trucker.common.search.domain.SearchUseCase.StoreQuery
import trucker.common.search.domain.SelectedSearchResultRepository
import trucker.common.unit.di.UnitModuleFactory

/**
 * Implementing Function1<Module, Unit> lets an instance stand in for a Module.() -> Unit
 * declaration block, since Kotlin treats the two function types as interchangeable.
 */
class RoomModuleLambda : Function1<Module, Unit> {

    /**
     * The result of invokeSearchModule is dropped because it is always Unit.
     */
    override fun invoke(p1: Module) {
        invokeSearchModule(p1)
    }

    /**
     * Takes Any? and casts it, so a non-Module argument fails with a cast exception; the only
     * caller here passes the Module it received.
     */
    private fun invokeSearchModule(o: Any?): Any {
        val module = o as Module
        val kind = Kind.Singleton
        // Every definition goes into the root scope, so resolved instances belong to the Koin
        // application as a whole rather than to any narrower scope.
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        // RecentSearchDepot is indexed only under its own class, unlike the repositories below, so
        // callers must request RecentSearchDepot itself.
        val instanceFactory = SingleInstanceFactory(
            BeanDefinition(rootScopeQualifier, RecentSearchDepot::class, null, UnitModuleFactory(2), kind, emptyList())
        )
        // indexPrimaryType stores the factory in module.mappings under a key built from the
        // class's full name, the qualifier part and the scope qualifier.
        module.indexPrimaryType(instanceFactory)

        // search repositories, each also mapped under its interface
        val definition1 =
            BeanDefinition(rootScopeQualifier, SearchRepositoryImpl::class, null, UnitModuleFactory(3), kind, emptyList())
        // On the first resolution, the single instance factory runs the definition and caches the
        // result, and every later resolution returns that cached object.
        val sameOrigin = SingleInstanceFactory(definition1)
        module.indexPrimaryType(sameOrigin)
        // Recording the interface as a secondary type keeps the definition's own type list in line
        // with the extra mapping written on the next line; the lookup itself goes through that
        // mapping.
        definition1._secondaryTypes.add(SearchRepository::class)
        // Writes the same factory under the interface's key, in the same name:qualifier:scope form
        // as the primary index. For example, get<SearchRepository>() and
        // get<SearchRepositoryImpl>() both reach sameOrigin, so both return one shared
        // SearchRepositoryImpl; without this line only the implementation class could be resolved.
        module.mappings.put("${SearchRepository::class.getFullName()}:${""}:$rootScopeQualifier", sameOrigin)

        // The cache, query-evolution, recent-search and selected-result repositories repeat the
        // same three steps. Each implementation class must be paired with the interface named in
        // its own mapping key, or the interface would resolve to the wrong object.
        val definition2 =
            BeanDefinition(rootScopeQualifier, SearchCacheRepositoryImpl::class, null, UnitModuleFactory(4), kind, emptyList())
        val sameOrigin1 = SingleInstanceFactory(definition2)
        module.indexPrimaryType(sameOrigin1)
        definition2._secondaryTypes.add(SearchCacheRepository::class)
        module.mappings.put("${SearchCacheRepository::class.getFullName()}:${""}:$rootScopeQualifier", sameOrigin1)

        val definition3 = BeanDefinition(
            rootScopeQualifier, SearchQueryEvolutionRepositoryImpl::class, null, UnitModuleFactory(5), kind, emptyList()
        )
        val sameOrigin2 = SingleInstanceFactory(definition3)
        module.indexPrimaryType(sameOrigin2)
        definition3._secondaryTypes.add(SearchQueryEvolutionRepository::class)
        module.mappings.put("${SearchQueryEvolutionRepository::class.getFullName()}:${""}:$rootScopeQualifier", sameOrigin2)

        val definition4 =
            BeanDefinition(rootScopeQualifier, RecentSearchRepositoryImpl::class, null, UnitModuleFactory(6), kind, emptyList())
        val sameOrigin3 = SingleInstanceFactory(definition4)
        module.indexPrimaryType(sameOrigin3)
        definition4._secondaryTypes.add(RecentSearchRepository::class)
        module.mappings.put("${RecentSearchRepository::class.getFullName()}:${""}:$rootScopeQualifier", sameOrigin3)

        val definition5 = BeanDefinition(
            rootScopeQualifier, SelectedSearchResultRepositoryImpl::class, null, UnitModuleFactory(7), kind, emptyList()
        )
        val sameOrigin4 = SingleInstanceFactory(definition5)
        module.indexPrimaryType(sameOrigin4)
        definition5._secondaryTypes.add(SelectedSearchResultRepository::class)
        module.mappings.put("${SelectedSearchResultRepository::class.getFullName()}:${""}:$rootScopeQualifier", sameOrigin4)

        // domain search use cases
        val kind1 = Kind.Factory
        // With the factory kind, each resolution runs the definition again and returns a new
        // use-case object, nothing is cached, and none of these is indexed under an extra type.
        val resultFactory = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, ObserveProgress::class, null, SearchModuleFactory(0), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory)
        val resultFactory1 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, Request::class, null, SearchModuleFactory(23), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory1)
        val resultFactory2 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, CategoryParseUseCase::class, null, SearchModuleFactory(24), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory2)
        val resultFactory3 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, StoreAsRecent::class, null, SearchModuleFactory(25), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory3)
        val resultFactory4 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, ObserveQuery::class, null, SearchModuleFactory(26), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory4)
        val resultFactory5 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, LoadQuery::class, null, SearchModuleFactory(27), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory5)
        val resultFactory6 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, StoreQuery::class, null, SearchModuleFactory(28), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory6)
        val resultFactory7 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, ClearQueryWithResults::class, null, SearchModuleFactory(29), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory7)

        // DeleteFromRecent takes its definition from a UnitModuleFactory instance, the same class
        // that builds the repositories, while the other use cases use SearchModuleFactory.
        val resultFactory8 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, DeleteFromRecent::class, null, UnitModuleFactory(1), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory8)

        // The selected-result use cases follow, each a fresh instance per resolution like the
        // query use cases above.
        val resultFactory9 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, ObserveSelected::class, null, SearchModuleFactory(14), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory9)
        val resultFactory10 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, LoadSelected::class, null, SearchModuleFactory(15), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory10)
        val resultFactory11 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, Select::class, null, SearchModuleFactory(16), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory11)
        val resultFactory12 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, ClearSelected::class, null, SearchModuleFactory(17), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory12)
        val resultFactory13 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, RefineSelected::class, null, SearchModuleFactory(18), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory13)

        // The prediction and query-evolution use cases close the list; like every factory here,
        // they are registered only under their own class.
        val resultFactory14 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, Search::class, null, SearchModuleFactory(19), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory14)
        val resultFactory15 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, Load::class, null, SearchModuleFactory(20), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory15)
        val resultFactory16 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, Update::class, null, SearchModuleFactory(21), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory16)
        val resultFactory17 = FactoryInstanceFactory(
            BeanDefinition(rootScopeQualifier, Reset::class, null, SearchModuleFactory(22), kind1, emptyList())
        )
        module.indexPrimaryType(resultFactory17)
        // Returned only to satisfy the Any return type; invoke ignores it.
        return Unit
    }
}
