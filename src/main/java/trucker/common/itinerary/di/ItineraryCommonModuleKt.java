/*
 * Builds the itinerary Koin module once, when the class is loaded.
 */
package trucker.common.itinerary.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

/**
 * 경로예정 의존성 주입 설정
 */
public abstract class ItineraryCommonModuleKt {

	public static final Module itineraryCommonModule;

	static {
		HudModuleKt$$ExternalSyntheticLambda0 lambda = new HudModuleKt$$ExternalSyntheticLambda0(7);
		Module module = new Module();
		// The registrations come from invoking the shared lambda on a fresh Module before it is
		// published in the static field.
		lambda.invoke(module);
		itineraryCommonModule = module;
	}
}
