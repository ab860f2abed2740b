/*
 * Builds the Koin module once during class initialization by handing a new Module to a
 * declarations object created with argument 5, which fills it before it is published.
 */
package trucker.feature.voice.input.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

/**
 * Koin DI module for voice input dependencies.
 */
public abstract class VoiceInputModuleKt {
	public static final Module voiceInputModule;

	static {
		LinkModuleKt$$ExternalSyntheticLambda0 declarations = new LinkModuleKt$$ExternalSyntheticLambda0(5);
		Module module = new Module();
		declarations.invoke(module);
		voiceInputModule = module;
	}
}
