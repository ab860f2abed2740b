/*
 * Common supertype of the three stateless singleton item classes.
 */
package trucker.feature.saved.presentation;

public interface SavedViewModel$Item {}
