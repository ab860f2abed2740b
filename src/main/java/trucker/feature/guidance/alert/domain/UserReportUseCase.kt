/*
 * Combines several report event streams into one stream of UserReport values, which announce what
 * just happened. Each source event becomes a fixed marker object, and the source's payload is
 * ignored. Close pushes Unit into the closed-report repository's updates. ObserveClosed maps those
 * updates to UserReport.Closed, so closing shows up in the merged stream like any other report.
 * Close and ObserveClosed only work when the repository is UserReportClosedRepositoryImpl, because
 * both cast to it to reach updates.
 */
package trucker.feature.guidance.alert.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import trucker.feature.guidance.alert.data.UserReportClosedRepositoryImpl
import trucker.feature.parking.availability.domain.ParkingAvailabilityUseCase
import trucker.feature.report.domain.RoutingQualityReportUseCase
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.library.architecture.domain.UseCase
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

abstract class UserReportUseCase {

    class Observe(
        private val observeRoutingQualityReportCreated: ObserveRoutingQualityCreated,
        private val observeWeighStationStatusReported: ObserveWeighStationStatusReported,
        private val observeParkingStatusReported: ObserveParkingStatusReported,
        private val observeReportClosed: ObserveClosed,
    ) : UseCase<Unit, Flow<UserReport?>> {
        /**
         * merge forwards events from all four sources in the order they arrive. No source takes
         * priority, and repeated events are passed on unchanged.
         */
        override operator fun invoke(params: Unit) = merge(
            observeRoutingQualityReportCreated(Unit),
            observeWeighStationStatusReported(Unit),
            observeParkingStatusReported(Unit),
            observeReportClosed(Unit),
        )
    }

    class Close(private val repository: UserReportClosedRepository) : UseCase<Unit, Unit> {
        /**
         * tryEmit does not suspend, so Close can be called from plain non-coroutine code.
         */
        override operator fun invoke(params: Unit) {
            (repository as UserReportClosedRepositoryImpl).updates.tryEmit(Unit)
        }
    }

    class ObserveClosed(private val repository: UserReportClosedRepository) :
        UseCase<Unit, Flow<UserReport.Closed?>> {
        /**
         * asSharedFlow gives collectors a read-only view, so only Close can emit. Any repository
         * other than UserReportClosedRepositoryImpl makes this cast throw a ClassCastException.
         */
        override fun invoke(params: Unit) = (repository as UserReportClosedRepositoryImpl).updates
            .asSharedFlow()
            .map { UserReport.Closed }
    }

    class ObserveParkingStatusReported(
        private val observeParkingStatusReported: ParkingAvailabilityUseCase.ObserveReported,
    ) : UseCase<Unit, Flow<ParkingStatusReported?>> {
        @OptIn(ExperimentalCoroutinesApi::class)
        override fun invoke(params: Unit) = observeParkingStatusReported(Unit).mapLatest {
            it.let {
                ParkingStatusReported
            }
        }
    }

    class ObserveRoutingQualityCreated(
        private val observeRoutingQualityReport: RoutingQualityReportUseCase.Observe,
    ) : UseCase<Unit, Flow<RoutingQualityReportCreated?>> {
        @OptIn(ExperimentalCoroutinesApi::class)
        override fun invoke(params: Unit) = observeRoutingQualityReport(Unit).mapLatest {
            it.let {
                RoutingQualityReportCreated
            }
        }
    }

    class ObserveWeighStationStatusReported(
        private val observeWeighStationStatusReported: WeighStationUseCase.ObserveReported,
    ) : UseCase<Unit, Flow<WeighStationStatusReported?>> {
        @OptIn(ExperimentalCoroutinesApi::class)
        override fun invoke(params: Unit) = observeWeighStationStatusReported(Unit).mapLatest {
            it.let {
                WeighStationStatusReported
            }
        }
    }

    private companion object {
        val AUTO_CLOSE_TIMEOUT: Duration = 5.seconds
    }
}
