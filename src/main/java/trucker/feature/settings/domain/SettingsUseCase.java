/*
 * Settings hub actions, built on a SettingsNavigation, remote config or the revenue and guidance
 * use cases. LoadDisabled turns remote-config flags into a DisabledSettings value. Most Open
 * classes cast the navigation to the app's Navigation and give withNavController one action:
 * either a shared navigation action picked by class and index, or a SettingsNavigationAction.
 * OpenRouteSettings and OpenTruckPreset navigate only through the active-guidance check, and three
 * holder classes keep revenue use cases without an invoke. Every nested constructor checks its
 * arguments for null by calling getClass().
 */
package trucker.feature.settings.domain;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.time.InstantKt$$ExternalSyntheticLambda5;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.app.device.Navigation;
import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.domain.ConfigUseCase;
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase;
import trucker.feature.revenue.cat.domain.RevenueCatUseCase;
import trucker.feature.settings.model.DisabledSettings;
import trucker.library.architecture.domain.UseCase;

public final class SettingsUseCase {

    /**
     * The constructor is private and empty, so SettingsUseCase cannot be instantiated from
     * outside; it only groups the nested classes.
     */
    private SettingsUseCase() {
    }

    /**
     * LoadDisabled reads the flags anew on each call; nothing is cached in this class.
     */
    public static final class LoadDisabled implements UseCase {
        public final ConfigUseCase.BooleanParam param;

        public LoadDisabled(ConfigUseCase.BooleanParam param) {
            // getClass() serves as a null check here: a null param throws NullPointerException at
            // construction rather than later in invoke.
            param.getClass();
            this.param = param;
        }

        @Override
        public final Object invoke(Unit unit) {
            // A null Unit is rejected the same way, before any config value is read.
            unit.getClass();
            ConfigUseCase.BooleanParam param = this.param;
            param.getClass();
            // Only RemoteConfigRepositoryImpl is supported; any other remoteConfig type throws
            // ClassCastException.
            RemoteConfigRepositoryImpl remoteConfig = (RemoteConfigRepositoryImpl) param.remoteConfig;
            // There are fourteen keys, one per menu entry. What a key missing from the config
            // yields is decided by getBoolean.
            boolean truckSpecDisabled = remoteConfig.getBoolean("MENU_TRUCK_SPEC_DISABLED");
            boolean subscriptionsDisabled = remoteConfig.getBoolean("MENU_SUBSCRIPTIONS_DISABLED");
            boolean manageSubscriptionDisabled = remoteConfig.getBoolean("MENU_MANAGE_SUBSCRIPTION_DISABLED");
            boolean mapViewDisabled = remoteConfig.getBoolean("MENU_MAP_VIEW_DISABLED");
            boolean offlineDisabled = remoteConfig.getBoolean("MENU_OFFLINE_DISABLED");
            boolean chatsDisabled = remoteConfig.getBoolean("MENU_CHATS_DISABLED");
            boolean jobListDisabled = remoteConfig.getBoolean("MENU_JOB_LIST_DISABLED");
            boolean routeDisabled = remoteConfig.getBoolean("MENU_ROUTE_DISABLED");
            boolean displayDisabled = remoteConfig.getBoolean("MENU_DISPLAY_DISABLED");
            boolean audioDisabled = remoteConfig.getBoolean("MENU_AUDIO_DISABLED");
            boolean unitDisabled = remoteConfig.getBoolean("MENU_UNIT_DISABLED");
            boolean shareDisabled = remoteConfig.getBoolean("MENU_SHARE_DISABLED");
            boolean feedbackDisabled = remoteConfig.getBoolean("MENU_FEEDBACK_DISABLED");
            boolean aboutDisabled = remoteConfig.getBoolean("MENU_ABOUT_DISABLED");
            // The DisabledSettings constructor takes these booleans by position, so the argument
            // order must follow its parameter order. Swapping chatsDisabled and jobListDisabled,
            // for example, would still compile but would disable the wrong entries.
            return new DisabledSettings(truckSpecDisabled, subscriptionsDisabled, manageSubscriptionDisabled,
                    mapViewDisabled, offlineDisabled, chatsDisabled, jobListDisabled, routeDisabled, displayDisabled,
                    audioDisabled, unitDisabled, shareDisabled, feedbackDisabled, aboutDisabled);
        }
    }

    public static final class OpenAbout implements UseCase {
        public final SettingsNavigation navigation;

        public OpenAbout(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            // An index means something only within its lambda class: Lambda8 with 10 here and
            // Lambda4 with 11 in OpenFeedback are unrelated branches.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 10));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenAudioSettings implements UseCase {
        public final SettingsNavigation navigation;

        public OpenAudioSettings(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            // OpenAudioSettings and OpenMapViewSettings both go through Lambda5, with indices 1
            // and 13.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 1));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenChats implements UseCase {
        public final SettingsNavigation navigation;

        public OpenChats(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            ((Navigation) navigation).withNavController(new SettingsNavigationAction(11));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenDisplaySettings implements UseCase {
        public final SettingsNavigation navigation;

        public OpenDisplaySettings(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            // Lambda4 is shared by the display, feedback and unit settings actions, under indices
            // 6, 11 and 0.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 6));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenFeedback implements UseCase {
        public final SettingsNavigation navigation;

        public OpenFeedback(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 11));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenJobList implements UseCase {
        public final SettingsNavigation navigation;

        public OpenJobList(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            // Lambda1 is also used by OpenShare with index 12; each index is a separate branch of
            // that class.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 29));
            return Unit.INSTANCE;
        }
    }

    /**
     * This class is not a UseCase and declares no invoke; it only keeps the customer-center
     * launcher, checked non-null at construction.
     */
    public static final class OpenManageSubscriptions {
        public final RevenueCatUseCase.LaunchCustomerCenter launchCustomerCenter;

        public OpenManageSubscriptions(RevenueCatUseCase.LaunchCustomerCenter launchCustomerCenter) {
            launchCustomerCenter.getClass();
            this.launchCustomerCenter = launchCustomerCenter;
        }
    }

    public static final class OpenMapViewSettings implements UseCase {
        public final SettingsNavigation navigation;

        public OpenMapViewSettings(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 13));
            return Unit.INSTANCE;
        }
    }

    /**
     * This class holds the subscription lookup, the paywall launcher and the navigation, each
     * checked non-null, and declares no invoke of its own.
     */
    public static final class OpenOfflineSettings {
        public final RevenueCatUseCase.LoadSubscribe loadSubscribe;
        public final RevenueCatUseCase.LaunchPaywall launchPaywall;
        public final SettingsNavigation navigation;

        public OpenOfflineSettings(RevenueCatUseCase.LoadSubscribe loadSubscribe,
                RevenueCatUseCase.LaunchPaywall launchPaywall, SettingsNavigation navigation) {
            loadSubscribe.getClass();
            launchPaywall.getClass();
            navigation.getClass();
            this.loadSubscribe = loadSubscribe;
            this.launchPaywall = launchPaywall;
            this.navigation = navigation;
        }
    }

    public static final class OpenRouteSettings implements UseCase {
        /**
         * This field holds the decision to continue: the navigation in invoke runs only through
         * it.
         */
        public final GuidanceActiveWarningUseCase.ContinueWithCheck continueWithActiveGuidanceCheck;
        public final SettingsNavigation navigation;

        public OpenRouteSettings(GuidanceActiveWarningUseCase.ContinueWithCheck continueWithActiveGuidanceCheck,
                SettingsNavigation navigation) {
            continueWithActiveGuidanceCheck.getClass();
            navigation.getClass();
            this.continueWithActiveGuidanceCheck = continueWithActiveGuidanceCheck;
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            // Navigation runs through the active-guidance check.
            Function0<Unit> lambda = () -> {
                Navigation appNavigation = (Navigation) this.navigation;
                appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda8(appNavigation, 7));
                return Unit.INSTANCE;
            };
            // The method returns Unit right after handing off the lambda, so the result never
            // shows whether the check let the navigation run.
            continueWithActiveGuidanceCheck.invoke(lambda);
            return Unit.INSTANCE;
        }
    }

    public static final class OpenShare implements UseCase {
        public final SettingsNavigation navigation;

        public OpenShare(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 12));
            return Unit.INSTANCE;
        }
    }

    /**
     * Like OpenManageSubscriptions, this class declares no invoke; it only keeps the paywall
     * launcher, checked non-null.
     */
    public static final class OpenSubscriptions {
        public final RevenueCatUseCase.LaunchPaywall launchPaywall;

        public OpenSubscriptions(RevenueCatUseCase.LaunchPaywall launchPaywall) {
            launchPaywall.getClass();
            this.launchPaywall = launchPaywall;
        }
    }

    public static final class OpenTruckPreset implements UseCase {
        public final GuidanceActiveWarningUseCase.ContinueWithCheck continueWithActiveGuidanceCheck;
        public final SettingsNavigation navigation;

        public OpenTruckPreset(GuidanceActiveWarningUseCase.ContinueWithCheck continueWithActiveGuidanceCheck,
                SettingsNavigation navigation) {
            continueWithActiveGuidanceCheck.getClass();
            navigation.getClass();
            this.continueWithActiveGuidanceCheck = continueWithActiveGuidanceCheck;
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            // Navigation runs through the active-guidance check.
            Function0<Unit> lambda = () -> {
                Navigation appNavigation = (Navigation) this.navigation;
                appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda8(appNavigation, 3));
                return Unit.INSTANCE;
            };
            continueWithActiveGuidanceCheck.invoke(lambda);
            return Unit.INSTANCE;
        }
    }

    public static final class OpenUnitSettings implements UseCase {
        public final SettingsNavigation navigation;

        public OpenUnitSettings(SettingsNavigation navigation) {
            navigation.getClass();
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            unit.getClass();
            Navigation navigation = (Navigation) this.navigation;
            navigation.getClass();
            // Index 0 is a branch of its own in Lambda4, not a default: the same class also serves
            // display settings with 6 and feedback with 11.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 0));
            return Unit.INSTANCE;
        }
    }
}
