/*
 * Empty interface; GuidanceSearchRepositoryImpl implements it without needing any members.
 */
package trucker.feature.guidance.search.domain;

public interface GuidanceSearchRepository {
}
