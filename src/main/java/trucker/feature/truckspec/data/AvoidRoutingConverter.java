package trucker.feature.truckspec.data;

import trucker.library.architecture.data.ExternalConverter;

/**
 * Implements ExternalConverter without declaring any members.
 */
public final class AvoidRoutingConverter implements ExternalConverter {
}
