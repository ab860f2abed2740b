/*
 * Wraps a single HazMatFormat in a public final field; no other behaviour.
 */
package trucker.feature.guidance.alert.presentation;

import trucker.common.maps.presentation.HazMatFormat;

public final class GuidanceWarningNameFormat {
    public final HazMatFormat hazMatFormat;

    public GuidanceWarningNameFormat(HazMatFormat hazMatFormat) {
        this.hazMatFormat = hazMatFormat;
    }
}
