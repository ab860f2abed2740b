package trucker.feature.revenue.cat.domain;

/**
 * Declares no members; the Impl class keeps the value under its own key.
 */
public interface SubscribeLastTimeShownRepository {
}
