/*
 * Empty companion holder whose single shared instance sits in $$INSTANCE; it declares no members.
 */
package trucker.feature.weigh.stations.domain;

public final class FirebaseWeighStationsRepository$Companion {
    public static final FirebaseWeighStationsRepository$Companion $$INSTANCE = new FirebaseWeighStationsRepository$Companion();
}
