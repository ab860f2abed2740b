/*
 * Empty implementation of MapSdkController, adding no members of its own.
 */
package trucker.feature.landing.data;

import trucker.feature.landing.domain.MapSdkController;

public final class MapSdkControllerImpl implements MapSdkController {
}
