/*
 * Wraps single video-ad operations as small use cases, each delegating to a repository. Downloads,
 * display and click stats and the video stream go through VideoAdsRepository. The eligibility
 * check combines that repository with the last-shown time, which SaveLastTimeShown stores as the
 * current epoch milliseconds. ShouldShowLoyalOnce keeps its own flag in LoyalRepository.
 */
package trucker.common.video.ads.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import trucker.library.firebase.model.Video
import trucker.library.architecture.domain.UseCase

class VideoAdsUseCase {
    class Download(private val repository: VideoAdsRepository) {
        suspend operator fun invoke() = repository.download()
    }

    class LogDisplayStat(private val repository: VideoAdsRepository) : UseCase<LogDisplayStat.VideoAdId, Unit> {
        data class VideoAdId(val value: String)

        override fun invoke(input: VideoAdId) = repository.logDisplayStat(input.value)
    }

    class LogClickStat(private val repository: VideoAdsRepository) : UseCase<LogClickStat.VideoAdId, Unit> {
        data class VideoAdId(val value: String)

        override fun invoke(input: VideoAdId) = repository.logClickStat(input.value)
    }

    class ObserveVideos(private val repository: VideoAdsRepository) : UseCase<Unit, Flow<List<Video>?>> {
        /**
         * Exposes the repository's videos as a read-only flow. The identity map only turns the
         * StateFlow into a plain Flow, so a null list still reaches collectors.
         */
        override fun invoke(input: Unit): Flow<List<Video>?> = repository.videos.asStateFlow().map { it }
    }

    class SaveLastTimeShown(private val repository: VideoAdsLastTimeShownRepository) {
        suspend operator fun invoke() = repository.store(System.currentTimeMillis())
    }

    class ShouldShowVideoAds(
        private val repository: VideoAdsRepository,
        private val lastTimeShownRepository: VideoAdsLastTimeShownRepository
    ) {
        suspend operator fun invoke() =
            repository.videoAdsAvailable(lastTimeShownRepository.load() ?: 0L)
    }

    class ShouldShowLoyalOnce(private val loyalRepository: LoyalRepository) {
        // True only the first time; the shown flag is stored right away.
        suspend operator fun invoke(): Boolean {
            // A stored value of null or false both count as not yet shown.
            val loaded = loyalRepository.load() == true

            return if (!loaded) {
                loyalRepository.store(true)
                true
            } else false
        }
    }
}
