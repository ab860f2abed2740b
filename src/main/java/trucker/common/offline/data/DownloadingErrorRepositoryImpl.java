package trucker.common.offline.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.offline.domain.DownloadingErrorRepository;

public final class DownloadingErrorRepositoryImpl implements DownloadingErrorRepository {


    /**
     * Holds null until a failed package is stored, and equal values are not re-emitted.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);

}
