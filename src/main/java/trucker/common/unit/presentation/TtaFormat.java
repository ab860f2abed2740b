/*
 * Formats a time to arrival by passing its duration to the duration formatter, then copying the
 * four parts of the result (all, days, hours, minutes) into a TtaState in that order.
 */
package trucker.common.unit.presentation;

import trucker.common.unit.model.Tta;

public final class TtaFormat {
    public final DurationFormat durationFormat;

    public TtaFormat(DurationFormat durationFormat) {
        this.durationFormat = durationFormat;
    }

    public final TtaState format(Tta tta) {
        DurationState durationState = durationFormat.format(tta.duration);

        return new TtaState(
            durationState.getAll(),
            durationState.getDays(),
            durationState.getHours(),
            durationState.getMinutes()
        );
    }
}
