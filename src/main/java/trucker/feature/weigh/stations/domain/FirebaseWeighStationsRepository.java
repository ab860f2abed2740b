package trucker.feature.weigh.stations.domain;

/**
 * Declares no members; only the companion constant hangs off it.
 */
public interface FirebaseWeighStationsRepository {
    public static final FirebaseWeighStationsRepository$Companion Companion = FirebaseWeighStationsRepository$Companion.$$INSTANCE;
}
