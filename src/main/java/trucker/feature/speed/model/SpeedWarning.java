package trucker.feature.speed.model;

public interface SpeedWarning {
    /**
     * Gives access to the default thresholds used by the At and Over singletons.
     */
    SpeedWarning$Companion Companion = SpeedWarning$Companion.INSTANCE;
}
