/*
 * Implements HereSdkInformationRepository, which declares no members, and holds no state.
 */
package trucker.feature.debug.data;

import trucker.feature.debug.domain.HereSdkInformationRepository;

public final class HereSdkInformationRepositoryImpl implements HereSdkInformationRepository {
    public HereSdkInformationRepositoryImpl() {
    }
}
