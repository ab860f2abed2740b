/*
 * Builds the route-warnings Koin module once, when the class loads, by running a builder from the
 * saved feature's module on a new Module.
 */
package trucker.feature.route.warnings.di;

import org.koin.core.module.Module;

import trucker.feature.saved.di.SavedModuleKt$$ExternalSyntheticLambda0;

public abstract class RouteWarningsModuleKt {

  public static final Module routeWarningsModule;

  static {
    SavedModuleKt$$ExternalSyntheticLambda0 builder = new SavedModuleKt$$ExternalSyntheticLambda0(8);
    Module module = new Module();
    builder.invoke(module);
    routeWarningsModule = module;
  }
}
