/*
 * Builds Koin definitions by the id given at construction: id 8 registers the route warnings
 * feature, and any other id stops with IllegalStateException through error(). The `with(module)`
 * block makes each DSL call add to the module that was passed in.
 */
package trucker.feature.saved.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import trucker.feature.route.warnings.data.RouteWarningsRepositoryImpl
import trucker.feature.route.warnings.data.ShowRouteWarningsRepositoryImpl
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.domain.RouteWarningsUseCase
import trucker.feature.route.warnings.domain.ShowRouteWarningsRepository
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel

/** Module builders that Java module holders call by id: 8 fills routeWarningsModule. */
class `SavedModuleKt$$ExternalSyntheticLambda0`(private val classId: Int) : (Module) -> Unit {
    override fun invoke(module: Module) {
        when (classId) {
            8 -> with(module) {
                // singleOf keeps one instance per Koin container, and bind makes it resolvable by
                // its interface, so every lookup of RouteWarningsRepository gets this same object.
                singleOf(::RouteWarningsRepositoryImpl) { bind<RouteWarningsRepository>() }
                singleOf(::ShowRouteWarningsRepositoryImpl) { bind<ShowRouteWarningsRepository>() }
                // factoryOf builds a new use case on each lookup and resolves its constructor
                // arguments from the container at that moment.
                factoryOf(RouteWarningsUseCase::ObserveShow)
                factoryOf(RouteWarningsUseCase::StoreShow)
                factoryOf(RouteWarningsUseCase::Observe)
                factoryOf(RouteWarningsUseCase::Enable)
                factoryOf(RouteWarningsUseCase::Disable)
                viewModelOf(::RouteWarningsViewModel)
            }
            else -> error("No module builder $classId")
        }
    }
}
