/*
 * Builds the force-subscribe Koin module once, when the class is first initialized. An empty
 * Module is filled by the declarations lambda and then published through the static field.
 */
package trucker.common.force.subscribe.di;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class ForceSubscribeModuleKt {

	public static final org.koin.core.module.Module forceSubscribeCommonModule;

	static {
		// Shared synthetic lambda; case 7 declares this module's definitions
		HudModuleKt$$ExternalSyntheticLambda0 declarations = new HudModuleKt$$ExternalSyntheticLambda0(7);
		org.koin.core.module.Module module = new org.koin.core.module.Module();
		declarations.invoke(module);
		// The field is assigned only after invoke returns, so readers get the module with all its
		// definitions.
		forceSubscribeCommonModule = module;
	}
}
