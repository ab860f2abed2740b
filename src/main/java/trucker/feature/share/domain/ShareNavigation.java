/*
 * Declares no methods, so it serves only as a type.
 */
package trucker.feature.share.domain;

public interface ShareNavigation {
}
