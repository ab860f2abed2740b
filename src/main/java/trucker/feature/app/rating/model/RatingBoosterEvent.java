/*
 * Closed set of four analytic events for the rating booster: Close, NotSatisfied, Rate and Show,
 * each a field-free class with a shared INSTANCE. Because no class carries state, equality depends
 * on the class alone. equals accepts any instance of the same class, and hashCode returns a fixed
 * constant per class, so an instance made apart from INSTANCE still compares and hashes like it.
 * toString gives only the bare event name.
 */
package trucker.feature.app.rating.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Being sealed, only the four nested classes may implement it, so a pattern switch over them can
 * be exhaustive; a new event must be added to permits.
 */
public sealed interface RatingBoosterEvent extends AnalyticEvent permits RatingBoosterEvent.Close, RatingBoosterEvent.NotSatisfied, RatingBoosterEvent.Rate, RatingBoosterEvent.Show {

    /**
     * Singleton-style event; equality by class, so a second instance still equals INSTANCE.
     */
    public static final class Close implements RatingBoosterEvent {

        public static final Close INSTANCE = new Close();

        @Override
        public boolean equals(Object other) {
            return this == other || other instanceof Close;
        }

        @Override
        public int hashCode() {
            return 49913568;
        }

        @Override
        public String toString() {
            return "Close";
        }
    }

    /**
     * Same shape as Close, differing only in hash constant and name.
     */
    public static final class NotSatisfied implements RatingBoosterEvent {

        public static final NotSatisfied INSTANCE = new NotSatisfied();

        @Override
        public boolean equals(Object other) {
            return this == other || other instanceof NotSatisfied;
        }

        @Override
        public int hashCode() {
            return -1538199369;
        }

        @Override
        public String toString() {
            return "NotSatisfied";
        }
    }

    /**
     * Same shape as Close, differing only in hash constant and name.
     */
    public static final class Rate implements RatingBoosterEvent {

        public static final Rate INSTANCE = new Rate();

        @Override
        public boolean equals(Object other) {
            return this == other || other instanceof Rate;
        }

        @Override
        public int hashCode() {
            return 1248972536;
        }

        @Override
        public String toString() {
            return "Rate";
        }
    }

    /**
     * Same shape as Close, differing only in hash constant and name.
     */
    public static final class Show implements RatingBoosterEvent {

        public static final Show INSTANCE = new Show();

        @Override
        public boolean equals(Object other) {
            return this == other || other instanceof Show;
        }

        @Override
        public int hashCode() {
            return 1249008917;
        }

        @Override
        public String toString() {
            return "Show";
        }
    }
}
