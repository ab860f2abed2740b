/*
 * Holds the DiscoverUseCase.CloseReportAppreciate passed to the constructor and exposes it as a
 * public final field; the view model keeps no other state.
 */
package trucker.feature.discover.presentation;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import trucker.feature.discover.domain.DiscoverUseCase;

public final class ReportAppreciativeViewModel extends ViewModel {

    public final DiscoverUseCase.CloseReportAppreciate closeDialog;

    public ReportAppreciativeViewModel(@NonNull DiscoverUseCase.CloseReportAppreciate closeDialog) {
        super();

        this.closeDialog = closeDialog;
    }

}
