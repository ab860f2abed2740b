/*
 * Empty holder class that declares no members, fields or behaviour.
 */
package trucker.feature.guidance.search.data;

public final class GuidanceSearchRepositoryImpl$Companion {
}
