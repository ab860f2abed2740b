/*
 * Member-less type that both JobApply use cases cast to its in-memory implementation.
 */
package trucker.common.job.offer.domain;

public interface JobApplyInfoRepository {
}
