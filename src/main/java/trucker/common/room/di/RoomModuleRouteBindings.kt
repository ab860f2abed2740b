/*
 * Adds the route-definition dependencies to a Koin module. The class is itself a (Module) -> Unit,
 * so a caller passes it a module to fill. Four implementations are registered as singletons, each
 * exposed under its interface, so every lookup of that interface shares one instance. The use
 * cases follow as factories, and Koin fills their constructor parameters from the same container
 * when one is requested, not when it is declared.
 */
package trucker.common.room.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import trucker.common.route.definition.data.NewWaypointPlacementRepositoryImpl
import trucker.common.route.definition.data.WaypointDefinitionModeRepositoryImpl
import trucker.common.route.definition.data.WaypointPlacementRepositoryImpl
import trucker.common.route.definition.device.ActivityResumeControllerImpl
import trucker.common.route.definition.domain.ActivityResumeController
import trucker.common.route.definition.domain.LocationPurposeUseCase.Cancel
import trucker.common.route.definition.domain.LocationPurposeUseCase.Choose
import trucker.common.route.definition.domain.LocationPurposeUseCase.Confirm
import trucker.common.route.definition.domain.NewWaypointPlacementRepository
import trucker.common.route.definition.domain.RouteCalculationRestrictionUseCase.LocationCloseToStart
import trucker.common.route.definition.domain.RouteDefinitionUseCase.AddCoordinateToRoute
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Append
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Close
import trucker.common.route.definition.domain.RouteDefinitionUseCase.RecalculateFromCurrentLocation
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Remove
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Replace
import trucker.common.route.definition.domain.RouteDefinitionUseCase.ResumeGuidance
import trucker.common.route.definition.domain.RouteDefinitionUseCase.SetDefaults
import trucker.common.route.definition.domain.RouteDefinitionUseCase.SetFirst
import trucker.common.route.definition.domain.RouteDefinitionUseCase.SetIntent
import trucker.common.route.definition.domain.RouteDefinitionUseCase.SetIntentGlobal
import trucker.common.route.definition.domain.RouteDefinitionUseCase.SetSaved
import trucker.common.route.definition.domain.RoutePlannerUseCase.CreateFromFavorite
import trucker.common.route.definition.domain.RoutePlannerUseCase.CreateFromPoiDetail
import trucker.common.route.definition.domain.RoutePlannerUseCase.CreateFromWaypoint
import trucker.common.route.definition.domain.RoutePlannerUseCase.Update
import trucker.common.route.definition.domain.SaveWaypointsUseCase
import trucker.common.route.definition.domain.SelectionUseCase.Cancel as SelectionCancel
import trucker.common.route.definition.domain.SelectionUseCase.SelectCoordinate
import trucker.common.route.definition.domain.WaypointAssessmentUseCase.Observe as AssessmentObserve
import trucker.common.route.definition.domain.WaypointAssessmentUseCase.ObserveNoActivityCheck
import trucker.common.route.definition.domain.WaypointDefinitionModeRepository
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.Close as WaypointClose
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.Define
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.DefineGlobal
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.GoToDiscoverSearch
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.LoadMode
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.LoadPlacement
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.ObserveMode
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.SelectGPSCoordinate
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.SelectPrediction
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.StoreMode
import trucker.common.route.definition.domain.WaypointPlacementRepository
import trucker.common.route.definition.domain.WaypointPlacementUseCase.Load
import trucker.common.route.definition.domain.WaypointPlacementUseCase.Observe as PlacementObserve
import trucker.common.route.definition.domain.WaypointPlacementUseCase.Store

/**
 * Because the class implements the function type, an instance can be called as bindings(module) or
 * passed wherever a (Module) -> Unit is accepted.
 */
class RoomModuleRouteBindings : (Module) -> Unit {
    /**
     * The type argument in each bind call is the only thing that names the interface a singleton
     * is exposed as, so it has to stay explicit.
     */
    @Suppress("RemoveExplicitTypeArguments")
    override fun invoke(module: Module) {
        // NewWaypointPlacementRepository
        module.singleOf(::NewWaypointPlacementRepositoryImpl) { bind<NewWaypointPlacementRepository>() }
        // WaypointPlacementRepository
        module.singleOf(::WaypointPlacementRepositoryImpl) { bind<WaypointPlacementRepository>() }
        // WaypointDefinitionModeRepository
        module.singleOf(::WaypointDefinitionModeRepositoryImpl) { bind<WaypointDefinitionModeRepository>() }
        // ActivityResumeController
        module.singleOf(::ActivityResumeControllerImpl) { bind<ActivityResumeController>() }
        // Use cases are created anew on every request
        module.factoryOf(::Cancel)
        // Choose and Confirm are nested in LocationPurposeUseCase, as is the Cancel above. Each
        // factoryOf uses the constructor reference, so Koin looks up every constructor parameter
        // by type when the use case is requested.
        module.factoryOf(::Choose)
        module.factoryOf(::Confirm)
        module.factoryOf(::SetIntent)
        module.factoryOf(::SetIntentGlobal)
        // Append through ResumeGuidance are nested in RouteDefinitionUseCase. A constructor
        // parameter typed as one of the four repository or controller interfaces receives the
        // shared singleton registered above.
        module.factoryOf(::Append)
        module.factoryOf(::Replace)
        module.factoryOf(::AddCoordinateToRoute)
        module.factoryOf(::Remove)
        module.factoryOf(::SetDefaults)
        module.factoryOf(::SetFirst)
        module.factoryOf(::SetSaved)
        module.factoryOf(::RecalculateFromCurrentLocation)
        // This Close is RouteDefinitionUseCase.Close. WaypointDefinitionUseCase.Close is imported
        // as WaypointClose so the two simple names do not clash.
        module.factoryOf(::Close)
        module.factoryOf(::ResumeGuidance)
        module.factoryOf(::SaveWaypointsUseCase)
        // Imported as AssessmentObserve because WaypointPlacementUseCase also has an Observe,
        // registered below as PlacementObserve.
        module.factoryOf(::AssessmentObserve)
        module.factoryOf(::ObserveNoActivityCheck)
        // The RoutePlannerUseCase entries. Their order here has no effect, because each definition
        // is only looked up when something requests its type.
        module.factoryOf(::CreateFromPoiDetail)
        module.factoryOf(::CreateFromFavorite)
        module.factoryOf(::CreateFromWaypoint)
        module.factoryOf(::Update)
        // Alias for WaypointPlacementUseCase.Observe. Load and Store come from the same outer
        // type.
        module.factoryOf(::PlacementObserve)
        module.factoryOf(::Load)
        module.factoryOf(::Store)
        // From here to GoToDiscoverSearch are the WaypointDefinitionUseCase entries.
        module.factoryOf(::Define)
        module.factoryOf(::DefineGlobal)
        // Alias for WaypointDefinitionUseCase.Close, kept apart from the
        // RouteDefinitionUseCase.Close registered earlier.
        module.factoryOf(::WaypointClose)
        module.factoryOf(::LoadPlacement)
        module.factoryOf(::LoadMode)
        module.factoryOf(::ObserveMode)
        module.factoryOf(::StoreMode)
        module.factoryOf(::SelectGPSCoordinate)
        module.factoryOf(::SelectPrediction)
        module.factoryOf(::GoToDiscoverSearch)
        // From RouteCalculationRestrictionUseCase, the only entry taken from that outer type.
        module.factoryOf(::LocationCloseToStart)
        module.factoryOf(::SelectCoordinate)
        // Alias for SelectionUseCase.Cancel, needed because LocationPurposeUseCase.Cancel is
        // already imported under the plain name.
        module.factoryOf(::SelectionCancel)
    }
}
