package trucker.common.guidance.data;

import trucker.library.architecture.data.ExternalConverter;

/**
 * Declares no members beyond the ExternalConverter type.
 */
public final class TruckSpecTrackingConverter implements ExternalConverter {}
