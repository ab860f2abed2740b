/*
 * Interface whose only member is the Companion constant of an empty nested class.
 */
package trucker.feature.weigh.stations.domain;

public interface FirebaseWeighStationsRepository {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
