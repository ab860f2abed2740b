/*
 * Represents the voice data prompt's analytic events as a sealed interface extending
 * AnalyticEvent. Its permits clause names exactly four nested final classes: Shown, InstallTapped,
 * Dismissed and Recovered. Because the hierarchy is sealed, a pattern-matching switch over a
 * VoiceDataPromptEvent can cover all four cases without a default branch. Each variant holds no
 * data, exposes a shared INSTANCE, treats any object of its own class as equal and returns a fixed
 * hash code.
 */
package trucker.feature.guidance.model;

import trucker.common.analytic.model.AnalyticEvent;

public sealed interface VoiceDataPromptEvent extends AnalyticEvent
        permits VoiceDataPromptEvent.Shown, VoiceDataPromptEvent.InstallTapped, VoiceDataPromptEvent.Dismissed, VoiceDataPromptEvent.Recovered {

    final class Shown implements VoiceDataPromptEvent {
        public static final Shown INSTANCE = new Shown();

        @Override
        public final boolean equals(final Object other) {
            if (this == other) return true;
            // The class alone decides equality. Each nested variant repeats this pattern with its
            // own constant hash code.
            if (!(other instanceof Shown)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return 2079122622;
        }

        @Override
        public final String toString() {
            return "Shown";
        }
    }

    final class InstallTapped implements VoiceDataPromptEvent {
        public static final InstallTapped INSTANCE = new InstallTapped();

        @Override
        public final boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof InstallTapped)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return 1390296756;
        }

        @Override
        public final String toString() {
            return "InstallTapped";
        }
    }

    final class Dismissed implements VoiceDataPromptEvent {
        public static final Dismissed INSTANCE = new Dismissed();

        @Override
        public final boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof Dismissed)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return -1213790762;
        }

        @Override
        public final String toString() {
            return "Dismissed";
        }
    }

    final class Recovered implements VoiceDataPromptEvent {
        public static final Recovered INSTANCE = new Recovered();

        @Override
        public final boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof Recovered)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return -375967184;
        }

        @Override
        public final String toString() {
            return "Recovered";
        }
    }
}
