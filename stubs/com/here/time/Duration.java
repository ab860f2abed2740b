// Stand-in for the HERE SDK: the SDK's own duration type (com.here.time).
package com.here.time;

public final class Duration {
    private final long millis;

    private Duration(long millis) { this.millis = millis; }

    public static Duration ofMillis(long millis) { return new Duration(millis); }

    public static Duration ofSeconds(long seconds) { return new Duration(seconds * 1000); }

    public static Duration ofMinutes(long minutes) { return new Duration(minutes * 60_000); }

    public long toMillis() { return millis; }

    @Override
    public boolean equals(Object o) { return o instanceof Duration && ((Duration) o).millis == millis; }

    @Override
    public int hashCode() { return Long.hashCode(millis); }

    @Override
    public String toString() { return "Duration(" + millis + " ms)"; }
}
