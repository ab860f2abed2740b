/*
 * Wraps a reset notification from native code as an immutable event: fromNative maps the integer
 * reason to a Reason constant, and the soft-reset flag and boot-relative time are stored as given.
 */
package com.here.services.positioning.deadreckoning.pdr;

/**
 * streaming of DRPE reset. Contains fields received from native code.
 */


public class PdrResetEvent {
    public final Reason reason;
    public final boolean softReset;
    public final long timeSinceBoot;

    private PdrResetEvent(Reason reason, boolean softReset, long timeSinceBoot) {
        this.reason = reason;
        this.softReset = softReset;
        this.timeSinceBoot = timeSinceBoot;
    }

    public static PdrResetEvent fromNative(int reason, boolean softReset, long timeSinceBoot) {
        return new PdrResetEvent(Reason.fromValue(reason), softReset, timeSinceBoot);
    }

    @Override
    public String toString() {
        return "PdrResetEvent{"
                + "reason=" + reason
                + ", softReset=" + softReset
                + ", timeSinceBoot=" + timeSinceBoot + '}';
    }

    /**
     * The reason codes are not contiguous, so each constant carries the native value it matches
     * rather than relying on its ordinal.
     */
    public enum Reason {

        UNKNOWN(0),

        NO_STEPS_DETECTED(16),

        ORIENTATION_CHANGED_PEDESTRIAN(21),

        TIMEOUT_PEDESTRIAN_OPEN_LOOP(22),

        MAX_STEPS_PEDESTRIAN_OPEN_LOOP(23),

        ACCURACY_LIMIT_PEDESTRIAN_OPEN_LOOP(24),

        LOW_CONFIDENCE(25);

        private final int value;

        Reason(final int value) {
            this.value = value;
        }

        /**
         * Scans every constant in turn; a code with no match, such as 17, yields UNKNOWN rather
         * than null.
         */
        public static Reason fromValue(int value) {
            for (Reason reason : Reason.values()) {
                if (reason.value == value) {
                    return reason;
                }
            }

            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }
}
