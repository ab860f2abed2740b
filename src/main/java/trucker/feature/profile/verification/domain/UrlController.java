/*
 * Marker interface with no methods; UrlControllerImpl implements it.
 */
package trucker.feature.profile.verification.domain;

public interface UrlController {
}
