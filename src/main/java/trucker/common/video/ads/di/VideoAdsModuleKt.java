/*
 * Builds the common video-ads Koin module once at class load: an empty Module is created, then the
 * VideoAdsModuleDefinitions fills it.
 */
package trucker.common.video.ads.di;


public abstract class VideoAdsModuleKt {
    public static final org.koin.core.module.Module videoAdsCommonModule;

    static {
        VideoAdsModuleDefinitions lambda = VideoAdsModuleDefinitions.INSTANCE;
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        lambda.invoke(module);
        videoAdsCommonModule = module;
    }
}
