package trucker.feature.revenue.cat.model;

/**
 * Implemented here by None and Subscription; compare values with equals, not identity.
 */
public interface RevenueCatPurchase {
}
