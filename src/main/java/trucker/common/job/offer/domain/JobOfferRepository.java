/*
 * Declares no members and serves only as a type.
 */
package trucker.common.job.offer.domain;

public interface JobOfferRepository {
}
