/*
 * Stateless analytic event for an applied job offer, shared through the single INSTANCE.
 */
package trucker.common.job.offer.model;

public final class JobOfferEvent$JobOfferApplied implements JobOfferEvent {
    public static final JobOfferEvent$JobOfferApplied INSTANCE = new JobOfferEvent$JobOfferApplied();

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by class, so any instance matches, which agrees with the fixed hash code.
        return this == obj || (obj instanceof JobOfferEvent$JobOfferApplied);
    }

    @Override
    public final int hashCode() {
        return 1057431810;
    }

    @Override
    public final String toString() {
        return "JobOfferApplied";
    }
}
