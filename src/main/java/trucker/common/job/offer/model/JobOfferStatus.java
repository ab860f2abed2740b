/*
 * Enumerates the three job offer statuses: new, presented and applied.
 */
package trucker.common.job.offer.model;

public enum JobOfferStatus {
    NEW,
    PRESENTED,
    APPLIED
}
