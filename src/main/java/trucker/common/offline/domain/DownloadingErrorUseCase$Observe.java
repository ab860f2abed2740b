/*
 * A use case that gives callers the latest failed map package as a read-only state flow, wrapped
 * in a mapping flow. Collectors get mapped values, not the raw state flow.
 */
package trucker.common.offline.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.chat.domain.ChatUseCase$ObserveChats$invoke$$inlined$map$1;
import trucker.common.offline.data.DownloadingErrorRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class DownloadingErrorUseCase$Observe implements UseCase {
    public final DownloadingErrorRepository repository;

    public DownloadingErrorUseCase$Observe(final DownloadingErrorRepository repository) {

        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public final Object invoke(final Unit input) {

        Intrinsics.checkNotNullParameter(input, "input");
        // asStateFlow exposes a read-only view, so callers of this use case cannot write errors
        // through the returned flow. The cast requires a DownloadingErrorRepositoryImpl.
        final ReadonlyStateFlow tempFlow = StateFlowKt.asStateFlow(((DownloadingErrorRepositoryImpl) this.repository).values);
        // Each invoke builds a new wrapper, but all wrappers read the one shared flow, so every
        // collector sees the same current package.
        return new ChatUseCase$ObserveChats$invoke$$inlined$map$1(
                tempFlow,
                4);
    }
}
