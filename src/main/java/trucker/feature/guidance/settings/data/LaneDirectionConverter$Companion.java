/*
 * Empty type; LaneDirectionConverter holds one private instance of it.
 */
package trucker.feature.guidance.settings.data;

public final class LaneDirectionConverter$Companion {
}
