/*
 * Keeps the latest failed map package in a state flow that holds null until a package is stored.
 */
package trucker.common.offline.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.offline.domain.DownloadingErrorRepository;
import trucker.common.offline.model.MapPackage;

public final class DownloadingErrorRepositoryImpl implements DownloadingErrorRepository {


    /**
     * DownloadingErrorUseCase$Store writes this flow and DownloadingErrorUseCase$Observe reads it.
     */
    public final MutableStateFlow<MapPackage> values = StateFlowKt.MutableStateFlow(null);

}
