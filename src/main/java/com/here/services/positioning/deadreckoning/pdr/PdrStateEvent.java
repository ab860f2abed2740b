package com.here.services.positioning.deadreckoning.pdr;

/**
 * streaming of DRPE state change event. Contains fields received from native code.
 */


public class PdrStateEvent {
    public final State previousState;
    public final State newState;
    public final long timeSinceBoot;

    private PdrStateEvent(State previousState, State newState, long timeSinceBoot) {
        this.previousState = previousState;
        this.newState = newState;
        this.timeSinceBoot = timeSinceBoot;
    }

    /**
     * Native states are matched by ordinal, so a value outside 0..6 leaves that side UNKNOWN. For
     * example, (3, 5) gives WALKING to STATIONARY.
     */
    public static PdrStateEvent fromNative(int previousState, int newState, long timeSinceBoot) {
        State previous = State.UNKNOWN;
        State current = State.UNKNOWN;
        for (State state : State.values()) {
            if (state.ordinal() == previousState) {
                previous = state;
            }
            if (state.ordinal() == newState) {
                current = state;
            }
        }
        return new PdrStateEvent(previous, current, timeSinceBoot);
    }

    @Override
    public String toString() {
        return "PdrStateEvent{"
                + "previousState=" + previousState
                + ", newState=" + newState
                + ", timeSinceBoot=" + timeSinceBoot + '}';
    }

    /**
     * Declaration order is the native encoding, ordinals 0..6. Inserting or reordering constants
     * shifts every mapped state.
     */
    public enum State {
        /**
         * DR state is unknown
         */
        UNKNOWN,

        /**
         * DRPE is stopped (initializing)
         */
        STOPPED,

        /**
         * DRPE has been started
         */
        STARTED,

        /**
         * User is walking
         */
        WALKING,

        /**
         * User is moving by non-pedestrian transport
         */
        VEHICLE,

        /**
         * User's state is stationary
         */
        STATIONARY,

        /**
         * Internal error occurred
         */
        ERROR
    }


}
