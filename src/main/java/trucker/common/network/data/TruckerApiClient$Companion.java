/*
 * Declares an empty top-level class, with no members or behaviour.
 */
package trucker.common.network.data;

public final class TruckerApiClient$Companion {
}
