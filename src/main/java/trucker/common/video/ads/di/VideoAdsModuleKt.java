/*
 * Builds the common video-ads Koin module once at class load: an empty Module is created, then the
 * shared lambda selected by its argument fills it.
 */
package trucker.common.video.ads.di;

import trucker.common.unit.di.UnitModuleKt$$ExternalSyntheticLambda0;

public abstract class VideoAdsModuleKt {
    public static final org.koin.core.module.Module videoAdsCommonModule;

    static {
        UnitModuleKt$$ExternalSyntheticLambda0 lambda = new UnitModuleKt$$ExternalSyntheticLambda0(14);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        lambda.invoke(module);
        videoAdsCommonModule = module;
    }
}
