package trucker.feature.poi.reviews.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class PoiReviewsModuleKt {
    public static final Module poiReviewsModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 moduleDeclaration = new PoiModuleKt$$ExternalSyntheticLambda0(15);
        Module module = new Module();
        moduleDeclaration.invoke(module);
        poiReviewsModule = module;
    }
}
