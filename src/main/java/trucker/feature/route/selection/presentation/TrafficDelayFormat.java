/*
 * Holds a DurationFormat and a ResourceStringFormat as public fields, rejecting null for either at
 * construction with NullPointerException; no formatting method is declared here.
 */
package trucker.feature.route.selection.presentation;

import java.util.Objects;

import trucker.common.unit.presentation.DurationFormat;
import trucker.library.text.system.ResourceStringFormat;

public final class TrafficDelayFormat {

    public final DurationFormat durationFormat;
    public final ResourceStringFormat stringFormat;

    public TrafficDelayFormat(
            DurationFormat durationFormat,
            ResourceStringFormat stringFormat
    ) {
        this.durationFormat = Objects.requireNonNull(durationFormat);
        this.stringFormat = Objects.requireNonNull(stringFormat);
    }
}
