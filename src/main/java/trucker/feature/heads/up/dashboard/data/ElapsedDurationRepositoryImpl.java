/*
 * Reports how much time has passed between a stored start time and now, with nanosecond precision
 * when both times support it.
 */
package trucker.feature.heads.up.dashboard.data;

import androidx.annotation.NonNull;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;

import trucker.feature.heads.up.dashboard.domain.ElapsedDurationRepository;

public final class ElapsedDurationRepositoryImpl implements ElapsedDurationRepository {
    /**
     * Must be set before load is called, because load calls methods on it straight away.
     */
    public ZonedDateTime start;

    @NonNull
    public Duration load() {
        final ZonedDateTime start = ElapsedDurationRepositoryImpl.this.start;
        final ZonedDateTime end = ZonedDateTime.now();

        // until truncates to whole seconds, so the sub-second part is worked out separately below.
        long seconds = start.until(end, ChronoUnit.SECONDS);
        long nanos = 0;

        ChronoField nanoOfSecond = ChronoField.NANO_OF_SECOND;

        if (start.isSupported(nanoOfSecond) && end.isSupported(nanoOfSecond)) {
            try {
                long startNANO =  start.getLong(nanoOfSecond);
                long endNANO = end.getLong(nanoOfSecond);

                nanos = endNANO - startNANO;

                // Borrows a second when the nano difference has the opposite sign, for example
                // start 10.8s and end 12.3s give 1 second and -500000000 nanos, which becomes 1
                // second plus 500000000 nanos.
                if (seconds > 0 && nanos < 0) {
                    nanos += 1000000000L;
                } else if (seconds < 0 && nanos > 0) {
                    nanos -= 1000000000L;
                } else if (seconds == 0 && nanos != 0) {
                    // With zero whole seconds, moves end to the start's nano-of-second and
                    // recounts, for example 10.8s to 11.3s gives 1 second and -500000000 nanos,
                    // which Duration.ofSeconds turns into 0.5s.
                    seconds = start.until(end.with(nanoOfSecond, startNANO), ChronoUnit.SECONDS);
                }
            } catch (DateTimeException | ArithmeticException ex) {
                /* ignore */
            }
        }

        return Duration.ofSeconds(seconds, nanos);
    }
}
