/*
 * Bundles four formatters, for dimensions, weights, hazardous materials and resource strings, into
 * one object that can be passed around as a unit. It has no behaviour of its own: the constructor
 * stores each argument in a public final field and performs no null checks.
 */
package trucker.feature.guidance.alert.presentation;

import trucker.common.maps.presentation.HazMatFormat;
import trucker.common.unit.presentation.DimensionStateFormat;
import trucker.common.unit.presentation.WeightStateFormat;
import trucker.library.text.system.ResourceStringFormat;

public final class GuidanceWarningDescriptionFormat {
    public final DimensionStateFormat dimensionStateFormat;
    public final WeightStateFormat weightStateFormatter;
    public final HazMatFormat hazMatFormat;
    public final ResourceStringFormat stringFormat;

    public GuidanceWarningDescriptionFormat(
            DimensionStateFormat dimensionStateFormat,
            WeightStateFormat weightStateFormatter,
            HazMatFormat hazMatFormat,
            ResourceStringFormat stringFormat) {
        this.dimensionStateFormat = dimensionStateFormat;
        this.weightStateFormatter = weightStateFormatter;
        this.hazMatFormat = hazMatFormat;
        this.stringFormat = stringFormat;
    }
}
