/*
 * Groups the analytic events of a cheapest-fuel banner into three nested singletons, Show, Open
 * and NotInterested, each an AnalyticEvent through this interface. Every nested class has a
 * private constructor and a public INSTANCE, so that field is the one object of its kind. equals
 * returns true only for an instance of the same nested class, and hashCode and toString return
 * fixed values per class.
 */
package trucker.feature.route.selection.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface CheapestFuelBannerEvent extends AnalyticEvent {
    final class NotInterested implements CheapestFuelBannerEvent {

        public static final NotInterested INSTANCE = new NotInterested();

        private NotInterested() {
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof NotInterested;
        }

        @Override
        public final int hashCode() {
            // A constant, so the one instance always hashes alike; each of the three nested
            // classes returns a different constant.
            return 633314313;
        }

        @Override
        public final String toString() {
            return "NotInterested";
        }
    }
    final class Open implements CheapestFuelBannerEvent {

        public static final Open INSTANCE = new Open();

        private Open() {
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Open;
        }

        @Override
        public final int hashCode() {
            return -1780984803;
        }

        @Override
        public final String toString() {
            return "Open";
        }
    }
    final class Show implements CheapestFuelBannerEvent {

        public static final Show INSTANCE = new Show();

        private Show() {
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Show;
        }

        @Override
        public final int hashCode() {
            return -1780873008;
        }

        @Override
        public final String toString() {
            return "Show";
        }
    }
}
