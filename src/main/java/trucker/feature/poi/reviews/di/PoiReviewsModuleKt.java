/*
 * Builds the Koin module for review dependencies once, when the class is first loaded.
 */
package trucker.feature.poi.reviews.di;

import org.koin.core.module.Module;

public abstract class PoiReviewsModuleKt {
    public static final Module poiReviewsModule;

    static {
        Module module = new Module();
        // Definitions are registered on the module before it is published through the static
        // field.
        PoiReviewsModuleDefinitions.INSTANCE.invoke(module);
        poiReviewsModule = module;
    }
}
