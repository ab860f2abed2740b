/*
 * Stateless analytic event for a shown job offer, shared through the single INSTANCE.
 */
package trucker.common.job.offer.model;

public final class JobOfferEvent$JobOfferShown implements JobOfferEvent {
    public static final JobOfferEvent$JobOfferShown INSTANCE = new JobOfferEvent$JobOfferShown();

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class, so any instance matches, which agrees with the fixed hash code.
        return this == obj || (obj instanceof JobOfferEvent$JobOfferShown);
    }

    @Override
    public final int hashCode() {
        return -1032793386;
    }

    @Override
    public final String toString() {
        return "JobOfferShown";
    }
}
