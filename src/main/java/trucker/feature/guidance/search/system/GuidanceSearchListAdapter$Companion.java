/*
 * Empty holder class with no members, fields or behaviour.
 */
package trucker.feature.guidance.search.system;

public final class GuidanceSearchListAdapter$Companion {
}
