/*
 * Runs one of many bodies chosen by an integer classId: most of them fill a Koin Module with
 * definitions for one app feature, and the rest act on a single value. The ids that take a Module
 * are 0, 2, 3, 7, 8, 12, 27 and 28, plus every id not matched, and they cover saved items, route
 * planning, route selection, route settings, route warnings, settings, sharing, speed and traffic
 * info. Those branches register repository implementations as singletons that can also be reached
 * through their interface, and use cases, formatters and view models that are built new on each
 * request. Analytics processors are told apart by a TypeQualifier. The other ids take a view
 * model, a waypoint, a finished upcoming POI result or an indexed list of rows, and either return
 * a value taken from it or trigger one of the view model's actions.
 */
package trucker.feature.saved.di

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import kotlin.reflect.KClass
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.route.model.GovernedSpeedEvent
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.common.waypoint.model.Waypoint
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel
import trucker.feature.route.plan.data.FirebaseRouteRepositoryImpl
import trucker.feature.route.plan.data.RemoveRouteRepositoryImpl
import trucker.feature.route.plan.data.RouteNameRepositoryImpl
import trucker.feature.route.plan.data.SavedRouteFilterRepositoryImpl
import trucker.feature.route.plan.di.RoutePlanSingleOfDefault1
import trucker.feature.route.plan.di.RoutePlanSingleOfDefault4
import trucker.feature.route.plan.domain.FirebaseRouteRepository
import trucker.feature.route.plan.domain.RemoveRouteRepository
import trucker.feature.route.plan.domain.RouteNameRepository
import trucker.feature.route.plan.domain.RouteNameUseCase
import trucker.feature.route.plan.domain.RoutePlanUseCase
import trucker.feature.route.plan.domain.SavedRouteFilterRepository
import trucker.feature.route.plan.domain.SavedRouteFilterUseCase
import trucker.feature.route.plan.model.RouteEvent
import trucker.feature.route.plan.presentation.RouteNameDefinitionViewModel
import trucker.feature.route.plan.presentation.RouteNameResultViewModel
import trucker.feature.route.plan.presentation.RouteNameTakenViewModel
import trucker.feature.route.plan.presentation.RouteRemoveWarningViewModel
import trucker.feature.route.plan.presentation.SavedRouteListViewModel
import trucker.feature.route.selection.data.CheapestFuelSavingCloseRepositoryImpl
import trucker.feature.route.selection.data.HideOverviewMarkersRepositoryImpl
import trucker.feature.route.selection.data.ItemOverviewIdRepositoryImpl
import trucker.feature.route.selection.data.ItemOverviewListRepositoryImpl
import trucker.feature.route.selection.data.SelectionModeRepositoryImpl
import trucker.feature.route.selection.data.ShowBackgroundPermissionPromptRepositoryImpl
import trucker.feature.route.selection.data.ShowDieselPricesRepositoryImpl
import trucker.feature.route.selection.data.ShowNotificationPermissionPromptRepositoryImpl
import trucker.feature.route.selection.di.RouteSelectionFactoryOfDefault3
import trucker.feature.route.selection.domain.CheapestFuelBannerUseCase
import trucker.feature.route.selection.domain.CheapestFuelSavingCloseRepository
import trucker.feature.route.selection.domain.CheapestFuelSavingUseCase
import trucker.feature.route.selection.domain.GoBackUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.HideOverviewMarkersRepository
import trucker.feature.route.selection.domain.HideOverviewMarkersUseCase
import trucker.feature.route.selection.domain.ItemOverviewIdRepository
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase
import trucker.feature.route.selection.domain.ItemOverviewListRepository
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.RouteCacheModeWarningUseCase
import trucker.feature.route.selection.domain.RouteSummaryUseCase
import trucker.feature.route.selection.domain.RouteWaypointUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.domain.SelectionModeRepository
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.SendRouteReportUseCase
import trucker.feature.route.selection.domain.ShowBackgroundPermissionPromptRepository
import trucker.feature.route.selection.domain.ShowDieselPricesRepository
import trucker.feature.route.selection.domain.ShowDieselPricesUseCase
import trucker.feature.route.selection.domain.ShowNotificationPermissionPromptRepository
import trucker.feature.route.selection.model.CheapestFuelBannerEvent
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.feature.route.selection.presentation.FarFromStartDescriptionViewModel
import trucker.feature.route.selection.presentation.RestrictionImageFormat
import trucker.feature.route.selection.presentation.RouteCacheModeWarningViewModel
import trucker.feature.route.selection.presentation.RouteColorFormat
import trucker.feature.route.selection.presentation.RouteMapViewModel
import trucker.feature.route.selection.presentation.RouteNameFormat
import trucker.feature.route.selection.presentation.RouteOverviewMapViewModel
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel
import trucker.feature.route.selection.presentation.RouteSelectionViewModel
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.selection.presentation.TrafficDelayFormat
import trucker.feature.route.settings.data.AvoidRepositoryImpl
import trucker.feature.route.settings.data.RouteTypeRepositoryImpl
import trucker.feature.route.settings.di.RouteSettingsSingleOfDefault1
import trucker.feature.route.settings.domain.AvoidRepository
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.route.settings.domain.RouteTypeRepository
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.route.settings.presentation.RouteSettingsViewModel
import trucker.feature.route.warnings.data.RouteWarningsRepositoryImpl
import trucker.feature.route.warnings.data.ShowRouteWarningsRepositoryImpl
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.domain.RouteWarningsUseCase
import trucker.feature.route.warnings.domain.ShowRouteWarningsRepository
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel
import trucker.feature.saved.domain.SavedUseCase
import trucker.feature.saved.presentation.SavedViewModel
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.settings.presentation.SettingsViewModel
import trucker.feature.share.device.ShareControllerImpl
import trucker.feature.share.di.ShareSingleOfDefault1
import trucker.feature.share.domain.ShareController
import trucker.feature.share.domain.ShareUseCase
import trucker.feature.share.presentation.ShareInviteFriendsViewModel
import trucker.feature.speed.data.SpeedConverter
import trucker.feature.speed.data.SpeedRepositoryImpl
import trucker.feature.speed.data.SpeedSignDepot
import trucker.feature.speed.data.SpeedSignRepositoryImpl
import trucker.feature.speed.data.SpeedWarningDepot
import trucker.feature.speed.data.SpeedWarningRepositoryImpl
import trucker.feature.speed.device.SpeedWarningControllerImpl
import trucker.feature.speed.di.SpeedModuleExternalLambda1
import trucker.feature.speed.di.SpeedSingleOfDefault1
import trucker.feature.speed.domain.GovernedSpeedUseCase
import trucker.feature.speed.domain.SpeedRepository
import trucker.feature.speed.domain.SpeedSignRepository
import trucker.feature.speed.domain.SpeedSignUseCase
import trucker.feature.speed.domain.SpeedUseCase
import trucker.feature.speed.domain.SpeedWarningController
import trucker.feature.speed.domain.SpeedWarningRepository
import trucker.feature.speed.domain.SpeedWarningUseCase
import trucker.feature.speed.presentation.GovernedSpeedViewModel
import trucker.feature.speed.presentation.SpeedViewModel
import trucker.feature.traffic.info.data.TrafficInfoConverter
import trucker.feature.traffic.info.data.TrafficInfoRepositoryImpl
import trucker.feature.traffic.info.domain.TrafficInfoRepository
import trucker.feature.traffic.info.domain.TrafficInfoUseCase
import trucker.feature.traffic.info.presentation.TrafficImpactFormat
import trucker.feature.traffic.info.presentation.TrafficTypeFormat
import trucker.feature.traffic.info.presentation.TrafficTypeIconFormat

/**
 * Holds no state except classId, which is fixed at construction and picks the branch that invoke
 * runs. One instance therefore stands for exactly one body below: a feature's Koin setup and a
 * settings button action are different instances of this same class.
 */
public class SavedModuleLambda(val classId: Int) : Function1<Any?, Any?> {
    /**
     * p1 is typed Any?, and each branch starts by casting it to the one type it needs. A null
     * argument, or the wrong kind of argument for a classId, throws at that cast before anything
     * is registered or invoked. Ids 1, 4, 5 and 6 return a value taken from p1; every other branch
     * returns Unit after changing the module or triggering an action.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            // Id 0 fills the module for the saved screen: three SavedUseCase navigation entries
            // and SavedViewModel, none of them qualified and none mapped under a second type.
            val module = p1 as Module
            // Passed as the secondaryTypes argument of every BeanDefinition in this branch, so
            // each definition starts out answering only to its own class.
            val list = emptyList<KClass<*>>()
            // Puts every definition here in Koin's root scope. The same value also forms the last
            // segment of every index key these definitions receive.
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // Kind.Factory with FactoryInstanceFactory caches nothing, so every resolution of
            // OpenFavorites runs the ShareSingleOfDefault1(4) definition function again and
            // returns a new object.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedUseCase.OpenFavorites::class, null, ShareSingleOfDefault1(4), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedUseCase.OpenSavedRoutes::class, null, ShareSingleOfDefault1(5), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedUseCase.OpenDriverReports::class, null, ShareSingleOfDefault1(6), Kind.Factory, list)))
            // Registered like the use cases, as a factory built by ShareSingleOfDefault1(7).
            // Nothing in this registration keeps one SavedViewModel alive between requests; two
            // requests yield two view models.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedViewModel::class, null, ShareSingleOfDefault1(7), Kind.Factory, list)))
            Unit
        }
        1 -> {
            // Id 1 turns one indexed chunk of rows into two rows. The cast checks only that p1 is
            // an IndexedValue. The List<Row> element type is erased at run time, so a list holding
            // another type is not caught at this line.
            val param = p1 as IndexedValue<List<RouteDefinitionViewModel.State.Row>>

            // Keeps only the chunk's first row and follows it with a Plus row that carries the
            // chunk's index. For IndexedValue(2, listOf(a, b)), the result yields a and then
            // Plus(2), and b is dropped. Both arguments are evaluated before sequenceOf runs, so
            // an empty list makes first() throw NoSuchElementException during this call, not later
            // when the sequence is read.
            sequenceOf(
                param.value.first(),
                RouteDefinitionViewModel.State.Row.Plus(param.index)
            )
        }
        2 -> {
            // Id 2 fills the module for route planning. It registers four repository singletons,
            // each also reachable by its interface, then route name, route plan and saved route
            // filter use cases, five view models and one analytics processor.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // Each singleton is also bound to its interface under the key "<type>:<qualifier>:<scope>"
            val definition = BeanDefinition(rootScopeQualifier, RouteNameRepositoryImpl::class, null, RoutePlanSingleOfDefault1(0), Kind.Singleton, list)
            // SingleInstanceFactory creates the RouteNameRepositoryImpl once, on the first
            // request, and returns that same object afterwards. This caching is what lets the
            // interface entry below share the instance.
            val factory1 = SingleInstanceFactory(definition)
            // Stores factory1 under the implementation class key, so
            // get<RouteNameRepositoryImpl>() resolves as well.
            module.indexPrimaryType(factory1)
            // Records RouteNameRepository as a secondary type of this definition, which is the
            // same bookkeeping Koin's bind performs.
            definition._secondaryTypes.add(RouteNameRepository::class)
            // Adds a second index entry that points at factory1 rather than at a new factory, so
            // get<RouteNameRepository>() and get<RouteNameRepositoryImpl>() return one shared
            // instance. With no qualifier the middle segment is empty: the key is the interface's
            // full name, then "::", then the root scope qualifier's string form. If this text
            // differed from the key Koin builds for a lookup, requests for the interface would not
            // find this entry.
            module.mappings["${RouteNameRepository::class.getFullName()}::$rootScopeQualifier"] = factory1

            // Binds the Firebase route repository with the same four steps. Each block keeps its
            // own definitionN and factoryN pair, and the mapping must use the factory built from
            // that block's definition; otherwise the interface would resolve to another
            // repository's singleton.
            val definition1 = BeanDefinition(rootScopeQualifier, FirebaseRouteRepositoryImpl::class, null, RoutePlanSingleOfDefault1(28), Kind.Singleton, list)
            val factory2 = SingleInstanceFactory(definition1)
            module.indexPrimaryType(factory2)
            definition1._secondaryTypes.add(FirebaseRouteRepository::class)
            module.mappings["${FirebaseRouteRepository::class.getFullName()}::$rootScopeQualifier"] = factory2

            // Binds the remove route repository the same way, so lookups by RemoveRouteRepository
            // and by RemoveRouteRepositoryImpl share one singleton.
            val definition2 = BeanDefinition(rootScopeQualifier, RemoveRouteRepositoryImpl::class, null, RoutePlanSingleOfDefault1(29), Kind.Singleton, list)
            val factory3 = SingleInstanceFactory(definition2)
            module.indexPrimaryType(factory3)
            definition2._secondaryTypes.add(RemoveRouteRepository::class)
            module.mappings["${RemoveRouteRepository::class.getFullName()}::$rootScopeQualifier"] = factory3

            // Builds the saved route filter repository through RoutePlanSingleOfDefault4(0) rather
            // than a RoutePlanSingleOfDefault1 value. It is bound to SavedRouteFilterRepository
            // like the three repositories before it.
            val definition3 = BeanDefinition(rootScopeQualifier, SavedRouteFilterRepositoryImpl::class, null, RoutePlanSingleOfDefault4(0), Kind.Singleton, list)
            val factory4 = SingleInstanceFactory(definition3)
            module.indexPrimaryType(factory4)
            definition3._secondaryTypes.add(SavedRouteFilterRepository::class)
            module.mappings["${SavedRouteFilterRepository::class.getFullName()}::$rootScopeQualifier"] = factory4

            // From here to the end of the branch, every entry is indexed only under its own class
            // and has no interface mapping. A consumer must therefore ask for the exact nested
            // class, such as RouteNameUseCase.Observe. The RouteNameUseCase named here is the one
            // imported from the route plan domain.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameUseCase.Observe::class, null, RoutePlanSingleOfDefault1(19), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameUseCase.Load::class, null, RoutePlanSingleOfDefault1(20), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameUseCase.Store::class, null, RoutePlanSingleOfDefault1(21), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameUseCase.Reset::class, null, RoutePlanSingleOfDefault1(22), Kind.Factory, list)))
            // Registers the route plan use cases for close, name check, confirm, create, replace,
            // remove and select. Each is a distinct nested class with its own key, so none
            // replaces another in the module's mappings.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.Close::class, null, RoutePlanSingleOfDefault1(23), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.CheckNameAvailable::class, null, RoutePlanSingleOfDefault1(24), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.Confirm::class, null, RoutePlanSingleOfDefault1(25), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.Create::class, null, RoutePlanSingleOfDefault1(26), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.Replace::class, null, RoutePlanSingleOfDefault1(27), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.Remove::class, null, RoutePlanSingleOfDefault1(10), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.ConfirmRemove::class, null, RoutePlanSingleOfDefault1(11), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.CloseRemoveConfirm::class, null, RoutePlanSingleOfDefault1(12), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.Select::class, null, RoutePlanSingleOfDefault1(13), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RoutePlanUseCase.Observe::class, null, RoutePlanSingleOfDefault1(14), Kind.Factory, list)))
            // Registers the saved route filter use cases as factories. Each request builds a new
            // use case object, so a value stored on one of them is not seen by the next; the
            // SavedRouteFilterRepository singleton above outlives them all.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedRouteFilterUseCase.Observe::class, null, RoutePlanSingleOfDefault1(15), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedRouteFilterUseCase.UpdateQuery::class, null, RoutePlanSingleOfDefault1(16), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedRouteFilterUseCase.UpdateSortType::class, null, RoutePlanSingleOfDefault1(17), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedRouteFilterUseCase.Reset::class, null, RoutePlanSingleOfDefault1(18), Kind.Factory, list)))
            // Registers the view models for the route name and saved route list screens. They are
            // built through RoutePlanSingleOfDefault4 values 1 to 5, and each request gets a new
            // instance.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameDefinitionViewModel::class, null, RoutePlanSingleOfDefault4(1), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameTakenViewModel::class, null, RoutePlanSingleOfDefault4(2), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameResultViewModel::class, null, RoutePlanSingleOfDefault4(3), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SavedRouteListViewModel::class, null, RoutePlanSingleOfDefault4(4), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteRemoveWarningViewModel::class, null, RoutePlanSingleOfDefault4(5), Kind.Factory, list)))

            // Analytics processor qualified by the event type it handles
            module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, AnalyticEventProcessor::class, TypeQualifier(RouteEvent::class), SpeedModuleExternalLambda1(9), Kind.Singleton, list)))
            // The branch's work is the set of entries it added to the module in place; the Unit
            // returned here carries no information.
            Unit
        }
        3 -> {
            // Id 3 fills the module for route selection and is the largest branch. It registers
            // eight repository singletons bound to their interfaces, then a long run of factory
            // use cases, formatters and view models, and finally two qualified analytics
            // processors.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // First of the eight bound repositories. Each one is indexed under its implementation
            // and mapped under its interface to the same SingleInstanceFactory, so both lookups
            // share one instance.
            val definition = BeanDefinition(rootScopeQualifier, SelectionModeRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(3), Kind.Singleton, list)
            val factory1 = SingleInstanceFactory(definition)
            module.indexPrimaryType(factory1)
            definition._secondaryTypes.add(SelectionModeRepository::class)
            module.mappings["${SelectionModeRepository::class.getFullName()}::$rootScopeQualifier"] = factory1

            // Binds the item overview id repository. It is built by
            // RouteSettingsSingleOfDefault1(4), and its definition functions continue the run of
            // values 3 to 10 used by this branch's repositories.
            val definition1 = BeanDefinition(rootScopeQualifier, ItemOverviewIdRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(4), Kind.Singleton, list)
            val factory2 = SingleInstanceFactory(definition1)
            module.indexPrimaryType(factory2)
            definition1._secondaryTypes.add(ItemOverviewIdRepository::class)
            module.mappings["${ItemOverviewIdRepository::class.getFullName()}::$rootScopeQualifier"] = factory2

            // Binds the item overview list repository. It has a separate singleton from the id
            // repository above, so the two never resolve to each other.
            val definition2 = BeanDefinition(rootScopeQualifier, ItemOverviewListRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(5), Kind.Singleton, list)
            val factory3 = SingleInstanceFactory(definition2)
            module.indexPrimaryType(factory3)
            definition2._secondaryTypes.add(ItemOverviewListRepository::class)
            module.mappings["${ItemOverviewListRepository::class.getFullName()}::$rootScopeQualifier"] = factory3

            // Binds the cheapest fuel saving close repository. From this block on, the factory
            // variable numbers run one ahead of the definition numbers (definition3 pairs with
            // factory4). Keep that offset when adding or reordering blocks, so that each mapping
            // receives the factory wrapping its own definition.
            val definition3 = BeanDefinition(rootScopeQualifier, CheapestFuelSavingCloseRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(6), Kind.Singleton, list)
            val factory4 = SingleInstanceFactory(definition3)
            module.indexPrimaryType(factory4)
            definition3._secondaryTypes.add(CheapestFuelSavingCloseRepository::class)
            module.mappings["${CheapestFuelSavingCloseRepository::class.getFullName()}::$rootScopeQualifier"] = factory4

            // Binds the overview marker repository. It becomes reachable as
            // HideOverviewMarkersRepository through the mapping two lines down.
            val definition4 = BeanDefinition(rootScopeQualifier, HideOverviewMarkersRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(7), Kind.Singleton, list)
            val factory5 = SingleInstanceFactory(definition4)
            module.indexPrimaryType(factory5)
            definition4._secondaryTypes.add(HideOverviewMarkersRepository::class)
            module.mappings["${HideOverviewMarkersRepository::class.getFullName()}::$rootScopeQualifier"] = factory5

            // Binds the background permission prompt repository. It gets its own singleton and
            // key, separate from the notification prompt repository that follows.
            val definition5 = BeanDefinition(rootScopeQualifier, ShowBackgroundPermissionPromptRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(8), Kind.Singleton, list)
            val factory6 = SingleInstanceFactory(definition5)
            module.indexPrimaryType(factory6)
            definition5._secondaryTypes.add(ShowBackgroundPermissionPromptRepository::class)
            module.mappings["${ShowBackgroundPermissionPromptRepository::class.getFullName()}::$rootScopeQualifier"] = factory6

            // Binds the notification prompt repository in the same way, so the two prompt
            // repositories never share an instance.
            val definition6 = BeanDefinition(rootScopeQualifier, ShowNotificationPermissionPromptRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(9), Kind.Singleton, list)
            val factory7 = SingleInstanceFactory(definition6)
            module.indexPrimaryType(factory7)
            definition6._secondaryTypes.add(ShowNotificationPermissionPromptRepository::class)
            module.mappings["${ShowNotificationPermissionPromptRepository::class.getFullName()}::$rootScopeQualifier"] = factory7

            // Binds the diesel prices repository, the last of this branch's bound singletons; the
            // use case factories begin on the next entry.
            val definition7 = BeanDefinition(rootScopeQualifier, ShowDieselPricesRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(10), Kind.Singleton, list)
            val factory8 = SingleInstanceFactory(definition7)
            module.indexPrimaryType(factory8)
            definition7._secondaryTypes.add(ShowDieselPricesRepository::class)
            module.mappings["${ShowDieselPricesRepository::class.getFullName()}::$rootScopeQualifier"] = factory8

            // Starts the use case factories, none of which are bound to interfaces. Their
            // definition functions come from RoutePlanSingleOfDefault4,
            // RouteSelectionFactoryOfDefault3 and RouteSettingsSingleOfDefault1 values in no
            // particular order. Across this branch, no value repeats for the same one of those
            // classes.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GoBackUseCase.Clear::class, null, RoutePlanSingleOfDefault4(16), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectionModeUseCase.Store::class, null, RoutePlanSingleOfDefault4(27), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectionModeUseCase.Observe::class, null, RouteSelectionFactoryOfDefault3(0), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, CheapestFuelBannerUseCase.LogShowFuelCard::class, null, RouteSelectionFactoryOfDefault3(19), Kind.Factory, list)))
            // Registers the guidance start restriction entries, all as factories. DelayMillis is
            // registered in the same way, so its definition function runs again on every request
            // rather than producing a value once.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GuidanceStartRestrictionUseCase.LocationFarFromStart::class, null, RouteSelectionFactoryOfDefault3(27), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GuidanceStartRestrictionUseCase.Observe::class, null, RouteSelectionFactoryOfDefault3(28), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GuidanceStartRestrictionUseCase.ShowBackgroundPermissionPrompt::class, null, RouteSelectionFactoryOfDefault3(29), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GuidanceStartRestrictionUseCase.ShowNotificationPermissionPrompt::class, null, RouteSettingsSingleOfDefault1(1), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GuidanceStartRestrictionUseCase.DelayMillis::class, null, RouteSettingsSingleOfDefault1(2), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GuidanceStartRestrictionUseCase.OpenFarFromStartDescription::class, null, RoutePlanSingleOfDefault4(6), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GuidanceStartRestrictionUseCase.CloseFarFromStartDescription::class, null, RoutePlanSingleOfDefault4(7), Kind.Factory, list)))
            // Registers the route formatters as plain factories, like the use cases, so a new
            // formatter is built for every request.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteColorFormat::class, null, RoutePlanSingleOfDefault4(8), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteNameFormat::class, null, RoutePlanSingleOfDefault4(9), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RestrictionImageFormat::class, null, RoutePlanSingleOfDefault4(10), Kind.Factory, list)))
            // Written fully qualified because the short name RouteNameUseCase refers to the
            // imported route plan type. This Define belongs to the route selection domain's own
            // RouteNameUseCase.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, trucker.feature.route.selection.domain.RouteNameUseCase.Define::class, null, RoutePlanSingleOfDefault4(11), Kind.Factory, list)))
            // Registers the route summary actions: observing details, several navigation targets,
            // open, close and the notification permission request. Each is a separate factory
            // keyed by its nested class.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.ObserveRouteDetails::class, null, RoutePlanSingleOfDefault4(12), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.NavigateBack::class, null, RoutePlanSingleOfDefault4(13), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.NavigateToStreetView::class, null, RoutePlanSingleOfDefault4(14), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.NavigateToSaveOnFuel::class, null, RoutePlanSingleOfDefault4(15), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.NavigateToCheapestFuel::class, null, RoutePlanSingleOfDefault4(17), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.Close::class, null, RoutePlanSingleOfDefault4(18), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.Open::class, null, RoutePlanSingleOfDefault4(19), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryUseCase.RequestNotificationPermission::class, null, RoutePlanSingleOfDefault4(20), Kind.Factory, list)))
            // Registers the item overview actions, followed by the Observe, Store, OnNext and
            // OnPrevious use cases for the overview id. Between calls, these new-per-request
            // objects can share only what the singletons registered above hold.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewUseCase.GoToItemOverview::class, null, RoutePlanSingleOfDefault4(21), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewUseCase.SelectPoi::class, null, RoutePlanSingleOfDefault4(22), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewUseCase.AddToRoute::class, null, RoutePlanSingleOfDefault4(23), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewIdUseCase.Observe::class, null, RoutePlanSingleOfDefault4(24), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewIdUseCase.Store::class, null, RoutePlanSingleOfDefault4(25), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewIdUseCase.OnNext::class, null, RoutePlanSingleOfDefault4(26), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewIdUseCase.OnPrevious::class, null, RoutePlanSingleOfDefault4(28), Kind.Factory, list)))
            // Registers the item overview list use cases. Their definition functions switch here
            // from RoutePlanSingleOfDefault4 to RouteSelectionFactoryOfDefault3 values, which then
            // run 1 to 5.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewListUseCase.Observe::class, null, RoutePlanSingleOfDefault4(29), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewListUseCase.Load::class, null, RouteSelectionFactoryOfDefault3(1), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewListUseCase.Store::class, null, RouteSelectionFactoryOfDefault3(2), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewUseCase.ObserveItemOverview::class, null, RouteSelectionFactoryOfDefault3(3), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewUseCase.ObserveItemOverviewPosition::class, null, RouteSelectionFactoryOfDefault3(4), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ItemOverviewUseCase.CheckAvoidRestriction::class, null, RouteSelectionFactoryOfDefault3(5), Kind.Factory, list)))
            // Registers the selected route actions: observe, edit, start, edit-or-start, close and
            // the two upcoming POI observers. All are factories.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectedRouteUseCase.Observe::class, null, RouteSelectionFactoryOfDefault3(6), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectedRouteUseCase.Edit::class, null, RouteSelectionFactoryOfDefault3(7), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectedRouteUseCase.Start::class, null, RouteSelectionFactoryOfDefault3(8), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectedRouteUseCase.EditOrStart::class, null, RouteSelectionFactoryOfDefault3(9), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectedRouteUseCase.Close::class, null, RouteSelectionFactoryOfDefault3(10), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectedRouteUseCase.ObserveUpcomingPoi::class, null, RouteSelectionFactoryOfDefault3(11), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SelectedRouteUseCase.ObserveShowUpcomingPoi::class, null, RouteSelectionFactoryOfDefault3(12), Kind.Factory, list)))
            // Registers the traffic delay formatter as a factory, in the same way as the other
            // formatters above.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TrafficDelayFormat::class, null, RouteSelectionFactoryOfDefault3(13), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteCacheModeWarningUseCase.CloseWarning::class, null, RouteSelectionFactoryOfDefault3(14), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWaypointUseCase.ShowCheapestFuelDetail::class, null, RouteSelectionFactoryOfDefault3(15), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWaypointUseCase.ShowDetail::class, null, RouteSelectionFactoryOfDefault3(16), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWaypointUseCase.Add::class, null, RouteSelectionFactoryOfDefault3(17), Kind.Factory, list)))
            // Registers the cheapest fuel saving observe and close use cases. Number 19 of
            // RouteSelectionFactoryOfDefault3 is used earlier in this branch, for LogShowFuelCard,
            // so the values skip from 18 to 20 here.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, CheapestFuelSavingUseCase.ObserveShow::class, null, RouteSelectionFactoryOfDefault3(18), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, CheapestFuelSavingUseCase.Close::class, null, RouteSelectionFactoryOfDefault3(20), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SendRouteReportUseCase.Start::class, null, RouteSelectionFactoryOfDefault3(21), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SendRouteReportUseCase.SelectRoute::class, null, RouteSelectionFactoryOfDefault3(22), Kind.Factory, list)))
            // Registers the Observe and Toggle pairs for overview markers and diesel prices. Each
            // pair is two separate factories, so an Observe and a Toggle obtained at different
            // times are different objects.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, HideOverviewMarkersUseCase.Observe::class, null, RouteSelectionFactoryOfDefault3(23), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, HideOverviewMarkersUseCase.Toggle::class, null, RouteSelectionFactoryOfDefault3(24), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ShowDieselPricesUseCase.Observe::class, null, RouteSelectionFactoryOfDefault3(25), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ShowDieselPricesUseCase.Toggle::class, null, RouteSelectionFactoryOfDefault3(26), Kind.Factory, list)))
            // The route summary view models take their definition functions from
            // SpeedModuleExternalLambda1 values 10 and 11, the same class that supplies every
            // analytics processor in this file.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSummaryViewModel::class, null, SpeedModuleExternalLambda1(10), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteOverviewSummaryViewModel::class, null, SpeedModuleExternalLambda1(11), Kind.Factory, list)))
            // Registers the remaining route selection view models as factories through
            // RouteSettingsSingleOfDefault1 values 11 to 15.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteCacheModeWarningViewModel::class, null, RouteSettingsSingleOfDefault1(11), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSelectionViewModel::class, null, RouteSettingsSingleOfDefault1(12), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteOverviewMapViewModel::class, null, RouteSettingsSingleOfDefault1(13), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteMapViewModel::class, null, RouteSettingsSingleOfDefault1(14), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, FarFromStartDescriptionViewModel::class, null, RouteSettingsSingleOfDefault1(15), Kind.Factory, list)))

            // Analytics processors qualified by the event type they handle
            module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, AnalyticEventProcessor::class, TypeQualifier(CheapestFuelBannerEvent::class), SpeedModuleExternalLambda1(12), Kind.Singleton, list)))
            // Also a singleton, so every request made with the RouteSummaryEvent qualifier shares
            // one processor, separate from the banner processor.
            module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, AnalyticEventProcessor::class, TypeQualifier(RouteSummaryEvent::class), SpeedModuleExternalLambda1(13), Kind.Singleton, list)))
            Unit
        }
        4 -> {
            // Id 4 reads the weight station part of a finished upcoming POI result. p1 must be the
            // Done subtype; any other UpcomingPoiProgress value fails the cast.
            val done = p1 as UpcomingPoiProgress.Done

            done.weightStation
        }
        5 -> {
            // Id 5 reads the truck stop part of the same kind of Done value, so ids 4 and 5
            // together split one result into its two parts.
            val done = p1 as UpcomingPoiProgress.Done

            done.truckStop
        }
        6 -> {
            // Id 6 returns the waypoint's coordinate as text. The output is exactly that
            // coordinate's own toString(), with no formatting or rounding added here.
            val waypoint = p1 as Waypoint

            waypoint.coordinate.toString()
        }
        7 -> {
            // Id 7 fills the module for route settings. It registers two repository singletons
            // bound to their interfaces, seven avoid and route type use cases, and
            // RouteSettingsViewModel.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // Binds the avoid repository, built by RouteSettingsSingleOfDefault1(0). It is shared
            // between the AvoidRepository and AvoidRepositoryImpl lookups.
            val definition = BeanDefinition(rootScopeQualifier, AvoidRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(0), Kind.Singleton, list)
            val factory1 = SingleInstanceFactory(definition)
            module.indexPrimaryType(factory1)
            definition._secondaryTypes.add(AvoidRepository::class)
            module.mappings["${AvoidRepository::class.getFullName()}::$rootScopeQualifier"] = factory1

            // Binds the route type repository, built by RouteSettingsSingleOfDefault1(23). That
            // value sits outside the 16 to 22 used by the use cases below, so the values do not
            // follow registration order.
            val definition1 = BeanDefinition(rootScopeQualifier, RouteTypeRepositoryImpl::class, null, RouteSettingsSingleOfDefault1(23), Kind.Singleton, list)
            val factory2 = SingleInstanceFactory(definition1)
            module.indexPrimaryType(factory2)
            definition1._secondaryTypes.add(RouteTypeRepository::class)
            module.mappings["${RouteTypeRepository::class.getFullName()}::$rootScopeQualifier"] = factory2

            // Registers the avoid use cases. Enable and Disable are separate classes and separate
            // factories, so each has its own key.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AvoidUseCase.Observe::class, null, RouteSettingsSingleOfDefault1(16), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AvoidUseCase.Load::class, null, RouteSettingsSingleOfDefault1(17), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AvoidUseCase.Enable::class, null, RouteSettingsSingleOfDefault1(18), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, AvoidUseCase.Disable::class, null, RouteSettingsSingleOfDefault1(19), Kind.Factory, list)))
            // Registers the route type use cases as Observe, Load and Store factories through
            // RouteSettingsSingleOfDefault1 values 20 to 22.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteTypeUseCase.Observe::class, null, RouteSettingsSingleOfDefault1(20), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteTypeUseCase.Load::class, null, RouteSettingsSingleOfDefault1(21), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteTypeUseCase.Store::class, null, RouteSettingsSingleOfDefault1(22), Kind.Factory, list)))
            // Registers the settings view model as a factory through
            // RouteSettingsSingleOfDefault1(24), so a new view model is built on each request.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteSettingsViewModel::class, null, RouteSettingsSingleOfDefault1(24), Kind.Factory, list)))
            Unit
        }
        8 -> {
            // Id 8 fills the module for route warnings. It registers two repository singletons
            // built by ShareSingleOfDefault1 values 1 and 2, five use cases and
            // RouteWarningsViewModel.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // Binds the route warnings repository to RouteWarningsRepository. The
            // ShowRouteWarningsRepository below gets a separate singleton, so the two never share
            // an instance.
            val definition = BeanDefinition(rootScopeQualifier, RouteWarningsRepositoryImpl::class, null, ShareSingleOfDefault1(1), Kind.Singleton, list)
            val factory1 = SingleInstanceFactory(definition)
            module.indexPrimaryType(factory1)
            definition._secondaryTypes.add(RouteWarningsRepository::class)
            module.mappings["${RouteWarningsRepository::class.getFullName()}::$rootScopeQualifier"] = factory1

            val definition1 = BeanDefinition(rootScopeQualifier, ShowRouteWarningsRepositoryImpl::class, null, ShareSingleOfDefault1(2), Kind.Singleton, list)
            val factory2 = SingleInstanceFactory(definition1)
            module.indexPrimaryType(factory2)
            definition1._secondaryTypes.add(ShowRouteWarningsRepository::class)
            module.mappings["${ShowRouteWarningsRepository::class.getFullName()}::$rootScopeQualifier"] = factory2

            // Registers the route warnings use cases, each as its own factory: ObserveShow and
            // StoreShow, then Observe, Enable and Disable.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWarningsUseCase.ObserveShow::class, null, RouteSettingsSingleOfDefault1(25), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWarningsUseCase.StoreShow::class, null, RouteSettingsSingleOfDefault1(26), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWarningsUseCase.Observe::class, null, RouteSettingsSingleOfDefault1(27), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWarningsUseCase.Enable::class, null, RouteSettingsSingleOfDefault1(28), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWarningsUseCase.Disable::class, null, RouteSettingsSingleOfDefault1(29), Kind.Factory, list)))
            // Registers the warnings view model as a factory built by ShareSingleOfDefault1(3).
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, RouteWarningsViewModel::class, null, ShareSingleOfDefault1(3), Kind.Factory, list)))
            Unit
        }
        9 -> {
            // Id 9 is a click action: it calls the saved view model's openFavorites member with no
            // argument, discards whatever it returns, and then returns Unit.
            val model = p1 as SavedViewModel

            model.openFavorites.invoke()
            Unit
        }
        10 -> {
            // Id 10 is the same kind of action for saved routes. The call runs on the caller's
            // thread, and invoke returns once the call does.
            val model = p1 as SavedViewModel

            model.openSavedRoutes.invoke()
            Unit
        }
        11 -> {
            // Id 11 triggers the driver reports member in the same synchronous way.
            val model = p1 as SavedViewModel

            model.openDriverReports.invoke()
            Unit
        }
        12 -> {
            // Id 12 fills the module for the settings screen: fifteen SettingsUseCase factories
            // and SettingsViewModel, none of them bound or qualified.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenAbout::class, null, ShareSingleOfDefault1(14), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenFeedback::class, null, ShareSingleOfDefault1(15), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenShare::class, null, ShareSingleOfDefault1(16), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenAudioSettings::class, null, ShareSingleOfDefault1(17), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenDisplaySettings::class, null, ShareSingleOfDefault1(18), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenRouteSettings::class, null, ShareSingleOfDefault1(19), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenTruckPreset::class, null, ShareSingleOfDefault1(20), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenOfflineSettings::class, null, ShareSingleOfDefault1(21), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenChats::class, null, ShareSingleOfDefault1(22), Kind.Factory, list)))
            // The ShareSingleOfDefault1 values drop from 22 back to 8 here. Values 8 to 13 belong
            // to this branch, while 0 to 7 and 24 to 29 are used by other branches.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenJobList::class, null, ShareSingleOfDefault1(8), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenUnitSettings::class, null, ShareSingleOfDefault1(9), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenSubscriptions::class, null, ShareSingleOfDefault1(10), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenManageSubscriptions::class, null, ShareSingleOfDefault1(11), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.OpenMapViewSettings::class, null, ShareSingleOfDefault1(12), Kind.Factory, list)))
            // LoadDisabled is the only entry in this branch whose name is not an Open action, but
            // it is registered the same way, as a plain factory.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsUseCase.LoadDisabled::class, null, ShareSingleOfDefault1(13), Kind.Factory, list)))
            // Registers the settings view model as a factory built by ShareSingleOfDefault1(23),
            // so a new instance is built on each request.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SettingsViewModel::class, null, ShareSingleOfDefault1(23), Kind.Factory, list)))
            Unit
        }
        13 -> {
            // Ids 13 to 26 are settings screen actions. This one calls the display settings member
            // directly on the caller's thread and returns Unit once that call returns.
            val model = p1 as SettingsViewModel

            model.openDisplaySettings.invoke()
            Unit
        }
        14 -> {
            // Triggers the audio settings member, with the same direct call as id 13.
            val model = p1 as SettingsViewModel

            model.openAudioSettings.invoke()
            Unit
        }
        15 -> {
            // Triggers the unit settings member directly.
            val model = p1 as SettingsViewModel

            model.openUnitSettings.invoke()
            Unit
        }
        16 -> {
            // Triggers the share member directly; nothing is passed to it.
            val model = p1 as SettingsViewModel

            model.openShare.invoke()
            Unit
        }
        17 -> {
            // Triggers the feedback member directly.
            val model = p1 as SettingsViewModel

            model.openFeedback.invoke()
            Unit
        }
        18 -> {
            // Triggers the truck preset member directly.
            val model = p1 as SettingsViewModel

            model.openTruckPreset.invoke()
            Unit
        }
        19 -> {
            // Triggers the about member directly.
            val model = p1 as SettingsViewModel

            model.openAbout.invoke()
            Unit
        }
        20 -> {
            val model = p1 as SettingsViewModel

            // Unlike the direct actions, this runs openManageSubscriptions inside a coroutine
            // launched in viewModelScope, and invoke does not wait for it to finish. Work after a
            // suspension point completes after invoke has returned, and the coroutine is cancelled
            // if the view model is cleared first.
            model.viewModelScope.launch { model.openManageSubscriptions() }
            Unit
        }
        21 -> {
            val model = p1 as SettingsViewModel

            // Runs openSubscriptions with the same viewModelScope launch, so it is tied to the
            // view model's lifetime rather than to this call.
            model.viewModelScope.launch { model.openSubscriptions() }
            Unit
        }
        22 -> {
            val model = p1 as SettingsViewModel

            // Triggers the map view settings member directly, without launching a coroutine.
            model.openMapViewSettings.invoke()
            Unit
        }
        23 -> {
            val model = p1 as SettingsViewModel

            // Runs openOfflineSettings in a coroutine launched in viewModelScope, as ids 20 and 21
            // do. It is the third and last settings action in this document that uses launch.
            model.viewModelScope.launch { model.openOfflineSettings() }
            Unit
        }
        24 -> {
            val model = p1 as SettingsViewModel

            // Triggers the chats member directly.
            model.openChats.invoke()
            Unit
        }
        25 -> {
            val model = p1 as SettingsViewModel

            // Triggers the job list member directly.
            model.openJobList.invoke()
            Unit
        }
        26 -> {
            val model = p1 as SettingsViewModel

            // Triggers the route settings member directly; 26 is the last action id before the
            // share and speed registrations.
            model.openRouteSettings.invoke()
            Unit
        }
        27 -> {
            // Id 27 fills the module for sharing. It registers one bound controller singleton,
            // four ShareUseCase factories and ShareInviteFriendsViewModel.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // ShareControllerImpl is the only singleton in this branch. Through the mapping below,
            // lookups by the ShareController interface reach that same instance.
            val definition = BeanDefinition(rootScopeQualifier, ShareControllerImpl::class, null, ShareSingleOfDefault1(0), Kind.Singleton, list)
            val factory1 = SingleInstanceFactory(definition)
            module.indexPrimaryType(factory1)
            definition._secondaryTypes.add(ShareController::class)
            module.mappings["${ShareController::class.getFullName()}::$rootScopeQualifier"] = factory1

            // Registers the share use cases for going back and for sharing to SMS, email and
            // Facebook. Each is a separate factory keyed by its nested class.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ShareUseCase.GoBack::class, null, ShareSingleOfDefault1(24), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ShareUseCase.ShareToSms::class, null, ShareSingleOfDefault1(25), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ShareUseCase.ShareToEmail::class, null, ShareSingleOfDefault1(26), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ShareUseCase.ShareToFacebook::class, null, ShareSingleOfDefault1(27), Kind.Factory, list)))
            // Registers the invite friends view model as a factory built by
            // ShareSingleOfDefault1(28).
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, ShareInviteFriendsViewModel::class, null, ShareSingleOfDefault1(28), Kind.Factory, list)))
            Unit
        }
        28 -> {
            // Id 28 fills the module for speed. It registers four bound singletons, two singletons
            // with no interface, a converter, eleven use cases, two view models and one qualified
            // analytics processor.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // Binds the speed repository; SpeedRepository and SpeedRepositoryImpl lookups share
            // the one instance.
            val definition = BeanDefinition(rootScopeQualifier, SpeedRepositoryImpl::class, null, SpeedSingleOfDefault1(0), Kind.Singleton, list)
            val factory1 = SingleInstanceFactory(definition)
            module.indexPrimaryType(factory1)
            definition._secondaryTypes.add(SpeedRepository::class)
            module.mappings["${SpeedRepository::class.getFullName()}::$rootScopeQualifier"] = factory1

            // Binds the speed warning repository. Its definition function,
            // SpeedSingleOfDefault1(12), starts the run of values 12 to 16 used by the singletons
            // in this branch.
            val definition1 = BeanDefinition(rootScopeQualifier, SpeedWarningRepositoryImpl::class, null, SpeedSingleOfDefault1(12), Kind.Singleton, list)
            val factory2 = SingleInstanceFactory(definition1)
            module.indexPrimaryType(factory2)
            definition1._secondaryTypes.add(SpeedWarningRepository::class)
            module.mappings["${SpeedWarningRepository::class.getFullName()}::$rootScopeQualifier"] = factory2

            // Binds the speed warning controller in the same way as the repositories, so it is
            // also reachable as SpeedWarningController.
            val definition2 = BeanDefinition(rootScopeQualifier, SpeedWarningControllerImpl::class, null, SpeedSingleOfDefault1(13), Kind.Singleton, list)
            val factory3 = SingleInstanceFactory(definition2)
            module.indexPrimaryType(factory3)
            definition2._secondaryTypes.add(SpeedWarningController::class)
            module.mappings["${SpeedWarningController::class.getFullName()}::$rootScopeQualifier"] = factory3

            // Binds the speed sign repository, the last of this branch's four interface-bound
            // singletons.
            val definition3 = BeanDefinition(rootScopeQualifier, SpeedSignRepositoryImpl::class, null, SpeedSingleOfDefault1(14), Kind.Singleton, list)
            val factory4 = SingleInstanceFactory(definition3)
            module.indexPrimaryType(factory4)
            definition3._secondaryTypes.add(SpeedSignRepository::class)
            module.mappings["${SpeedSignRepository::class.getFullName()}::$rootScopeQualifier"] = factory4

            // The depots are singletons indexed only under their own class, with no interface
            // mapping. They resolve only as SpeedWarningDepot and SpeedSignDepot, and every
            // consumer of a depot shares one instance.
            module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedWarningDepot::class, null, SpeedSingleOfDefault1(15), Kind.Singleton, list)))
            module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedSignDepot::class, null, SpeedSingleOfDefault1(16), Kind.Singleton, list)))

            // SpeedConverter is a factory, so each request builds a new converter.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedConverter::class, null, SpeedSingleOfDefault1(3), Kind.Factory, list)))
            // Registers the speed and speed warning use cases through SpeedSingleOfDefault1 values
            // 4 to 9; ObserveWarning, PlayWarning, CheckAgainst, Observe and Store are each keyed
            // separately.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedUseCase.Observe::class, null, SpeedSingleOfDefault1(4), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedWarningUseCase.ObserveWarning::class, null, SpeedSingleOfDefault1(5), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedWarningUseCase.PlayWarning::class, null, SpeedSingleOfDefault1(6), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedWarningUseCase.CheckAgainst::class, null, SpeedSingleOfDefault1(7), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedWarningUseCase.Observe::class, null, SpeedSingleOfDefault1(8), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedWarningUseCase.Store::class, null, SpeedSingleOfDefault1(9), Kind.Factory, list)))
            // Registers the speed sign use cases. Load takes its definition function from
            // ShareSingleOfDefault1(29), while its neighbours use SpeedSingleOfDefault1 values.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedSignUseCase.Enable::class, null, SpeedSingleOfDefault1(10), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedSignUseCase.Disable::class, null, SpeedSingleOfDefault1(11), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedSignUseCase.Load::class, null, ShareSingleOfDefault1(29), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedSignUseCase.Observe::class, null, SpeedSingleOfDefault1(1), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GovernedSpeedUseCase.GoBack::class, null, SpeedSingleOfDefault1(2), Kind.Factory, list)))
            // Registers both speed view models as factories through SpeedSingleOfDefault1 values
            // 17 and 18.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, GovernedSpeedViewModel::class, null, SpeedSingleOfDefault1(17), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, SpeedViewModel::class, null, SpeedSingleOfDefault1(18), Kind.Factory, list)))

            // Analytics processor qualified by the event type it handles
            module.indexPrimaryType(SingleInstanceFactory(BeanDefinition(rootScopeQualifier, AnalyticEventProcessor::class, TypeQualifier(GovernedSpeedEvent::class), SpeedModuleExternalLambda1(0), Kind.Singleton, list)))
            Unit
        }
        else -> {
            // Every classId outside 0 to 28, including negatives, lands here and fills the module
            // for traffic info. It registers one repository singleton bound to
            // TrafficInfoRepository, a converter, three formatters and two use cases; all entries
            // except the repository are factories.
            val module = p1 as Module
            val list = emptyList<KClass<*>>()
            val rootScopeQualifier = ScopeRegistry.rootScopeQualifier

            // Binds the traffic info repository, so TrafficInfoRepository and
            // TrafficInfoRepositoryImpl lookups share one instance.
            val definition = BeanDefinition(rootScopeQualifier, TrafficInfoRepositoryImpl::class, null, SpeedSingleOfDefault1(25), Kind.Singleton, list)
            val factory1 = SingleInstanceFactory(definition)
            module.indexPrimaryType(factory1)
            definition._secondaryTypes.add(TrafficInfoRepository::class)
            module.mappings["${TrafficInfoRepository::class.getFullName()}::$rootScopeQualifier"] = factory1

            // Registers the converter and the traffic formatters as factories, so each request
            // gets a new object built by SpeedSingleOfDefault1 values 19 to 22.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TrafficInfoConverter::class, null, SpeedSingleOfDefault1(19), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TrafficTypeFormat::class, null, SpeedSingleOfDefault1(20), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TrafficTypeIconFormat::class, null, SpeedSingleOfDefault1(21), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TrafficImpactFormat::class, null, SpeedSingleOfDefault1(22), Kind.Factory, list)))
            // Registers the traffic info Observe and Clear use cases as separate factories.
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TrafficInfoUseCase.Observe::class, null, SpeedSingleOfDefault1(23), Kind.Factory, list)))
            module.indexPrimaryType(FactoryInstanceFactory(BeanDefinition(rootScopeQualifier, TrafficInfoUseCase.Clear::class, null, SpeedSingleOfDefault1(24), Kind.Factory, list)))
            Unit
        }
    }
}
