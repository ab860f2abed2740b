/*
 * Companion holder reached via UseLocationRepositoryImpl.Companion; it declares no members.
 */
package trucker.feature.use.location.data;

public final class UseLocationRepositoryImpl$Companion {
}
