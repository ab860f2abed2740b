/*
 * Empty final implementation of UrlController; it declares no members of its own.
 */
package trucker.feature.profile.verification.device;

import trucker.feature.profile.verification.domain.UrlController;

public final class UrlControllerImpl implements UrlController {
}
