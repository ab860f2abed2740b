/*
 * Declares the kinds of in-app notification as types nested in one interface: the fieldless
 * singletons Busy and None, the data carriers JobOffer and ProfileReminder, and the MissingStep
 * enum that ProfileReminder refers to. The singletons compare by type, hash to fixed values and
 * print their simple names. The carriers keep identity equality.
 */
package trucker.feature.inapp.notifications.model;

import org.threeten.bp.ZonedDateTime;

public interface InAppNotification {

    public static final class Busy implements InAppNotification {
        public static final Busy INSTANCE = new Busy();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Busy has no fields, so any Busy equals any other.
            if (!(o instanceof Busy)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A single fixed hash fits the type-only equality, so equal instances always hash
            // alike.
            return -1433202089;
        }

        @Override
        public final String toString() {
            return "Busy";
        }
    }

    public static final class JobOffer implements InAppNotification {
        public final String id;
        public final String chatId;
        public final String text;

        /**
         * Fields are stored exactly as given; null values are not rejected.
         */
        public JobOffer(String id, String chatId, String text) {
            this.id = id;
            this.chatId = chatId;
            this.text = text;
        }
    }

    public static final class None implements InAppNotification {
        public static final None INSTANCE = new None();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Like Busy, equality is by type alone.
            if (!(o instanceof None)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -1432850538;
        }

        @Override
        public final String toString() {
            return "None";
        }
    }

    public static final class ProfileReminder implements InAppNotification {
        public final String promptId;
        public final String text;
        /**
         * A ThreeTen ZonedDateTime, stored as given without any zone conversion.
         */
        public final ZonedDateTime displayedAt;
        public final MissingStep missingStep;

        public ProfileReminder(String promptId, String text, ZonedDateTime displayedAt,
                MissingStep missingStep) {
            this.promptId = promptId;
            this.text = text;
            this.displayedAt = displayedAt;
            // missingStep may be any constant, NOT_FILLED included, because the constructor does
            // not check it.
            this.missingStep = missingStep;
        }
    }

    /**
     * The profile page a reminder asks the driver to fill; pageName is the page's name in the
     * stored prompt, and NOT_FILLED stands for a prompt without a known page.
     */
    public enum MissingStep {
        DRIVER_TYPE("driver_type"),
        EXPERIENCE("experience"),
        ENDORSEMENT("endorsement"),
        EQUIPMENT("equipment"),
        NOT_FILLED("not_filled");

        /**
         * Enum.valueOf matches the constant name, such as "DRIVER_TYPE", not this page name
         * "driver_type".
         */
        public final String pageName;

        MissingStep(String pageName) {
            this.pageName = pageName;
        }

        /**
         * Empty holder with no members.
         */
        public static final class Companion {}
    }
}
