/*
 * Manages offline map data through the HERE SDK map downloader and updater and exposes the state
 * as flows for the screens. Downloads and removals go through a pending queue kept in
 * packagePending, which is restored and saved through MapPackagePendingRepository. The init block
 * schedules a daily update worker and enqueues a unique PackagePendingWorker whenever the queue
 * changes while downloads are idle. processPackagePending works that queue in rounds: first
 * removals, then a single install, with a country refresh after each. SDK failures are logged to
 * analytics and, when a remote config flag is on, also written to Firestore.
 */
package trucker.common.offline.data

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.here.sdk.maploader.CatalogUpdateInfo
import com.here.sdk.maploader.CatalogUpdateProgressListener
import com.here.sdk.maploader.DownloadRegionsStatusListener
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.MapUpdater
import com.here.sdk.maploader.RegionId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.android.model.ApplicationVersion
import trucker.common.connection.data.SystemConnectionRepositoryImpl
import trucker.common.connection.domain.SystemConnectionRepository
import trucker.common.devtools.domain.DevToolsRepository
import trucker.common.devtools.model.DevTools
import trucker.common.maps.data.HereSDKManager
import trucker.common.offline.domain.CountryState
import trucker.common.offline.domain.MapPackagePendingRepository
import trucker.common.offline.domain.OfflineMapsRepository
import trucker.common.offline.model.Country
import trucker.common.offline.model.CountryPackages
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.Offline
import trucker.common.offline.model.Progress
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.PackagePending
import trucker.common.offline.model.Reason
import trucker.common.permission.domain.PermissionController
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.firebase.auth.data.loadUserUid
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.RemoteConfig

class OfflineMapsRepositoryImpl(
  private val context: Context,
  private val devToolsRepository: DevToolsRepository,
  private val packagePendingRepository: MapPackagePendingRepository,
  private val permissionController: PermissionController,
  private val logger: FirebaseAnalyticLogger,
  private val applicationVersion: ApplicationVersion,
  private val systemConnectionRepository: SystemConnectionRepository,
  authHolder: Auth,
  firestoreHolder: Firestore,
  configHolder: RemoteConfig,
) : OfflineMapsRepository {
  /**
   * Set to Running(null) as each catalog update starts; later states come from the listener passed
   * in updateCatalog.
   */
  override val mapsUpdateProgress = MutableStateFlow<MapsUpdateProgress>(MapsUpdateProgress.Idle)
  /**
   * Replaced only when a catalog check succeeds (null becomes empty); a failed check leaves the
   * previous list. updateMaps reads it once per run.
   */
  override val mapsUpdates = MutableStateFlow<List<CatalogUpdateInfo>>(emptyList())
  /**
   * Idle until the first load, Loading while reloadCountryPackages runs, then Ready or Error as
   * set by checkAvailableCountries.
   */
  private val countryPackages = MutableStateFlow<CountryPackages>(CountryPackages.Idle)
  override val selectedCountry = MutableStateFlow<Country?>(null)
  /**
   * Running with null progress when an install starts, Running with a percentage while it
   * proceeds, then Idle on success or cancellation, or Error holding the failed package.
   */
  override val packageDownload = MutableStateFlow<PackageDownload>(PackageDownload.Idle)
  override val packagePending = MutableStateFlow(PackagePending(emptyList(), emptyList()))

  /**
   * The loaded countries; null while nothing was loaded yet or a load runs, empty after a failed
   * load.
   */
  override val availableCountries: StateFlow<List<CountryState>?> = countryPackages
    .map { packages ->
      when (packages) {
        is CountryPackages.Ready -> packages.list
        is CountryPackages.Error -> emptyList()
        else -> null
      }
    }
    .stateIn(ApplicationScope, SharingStarted.Eagerly, null)

  /**
   * Replaced on each updateMaps call so callers can cancel the running update; the initial Job has
   * no work, so cancelling it before any update does nothing.
   */
  override var updateMapsJob: Job = Job()
  /**
   * Replaced for each install in processPackagePending; cancelDownload cancels whichever install
   * it holds.
   */
  private var downloadJob: Job = Job()

  /**
   * Resolved only when a Firestore log is first written.
   */
  private val auth: FirebaseAuth by lazy { authHolder.value }
  private val firestore = firestoreHolder.value
  private val remoteConfig = configHolder.value

  /**
   * Read from remote config once, on the first logged error; the value is cached for the life of
   * this instance.
   */
  private val logError by lazy {
    remoteConfig.getBoolean("log_offline_maps")
  }

  init {
    enqueueUpdates()
    // The queue outlives the process: it is restored once, then stored on every change.
    ApplicationScope.launch {
      // A null load keeps the empty queue. collect then receives the current value first, so the
      // restored or empty queue is written back once right away.
      packagePendingRepository.load()?.let { packagePending.value = it }
      packagePending.collect { packagePendingRepository.store(it) }
    }
    // Pending installs and removals are processed by PackagePendingWorker whenever the queue
    // changes and no download is running.
    packagePending
      .dropWhile { packageDownload.value !is PackageDownload.Idle }
      .onEach {
        // dropWhile holds back emissions only until the first one that arrives while the download
        // is Idle; after that every queue change reaches this call, whatever the download state.
        enqueuePackagePending()
      }.launchIn(ApplicationScope)
    // Re-runs queue processing whenever the queue changes or a download returns to Idle; a failed
    // download waits in its error state, which lets the queue go on as well.
    combine(
      packagePending,
      packageDownload.map { it is PackageDownload.Idle || it is PackageDownload.Error },
      ::Pair
    )
      .onEach { (_, idle) ->
        if (idle) enqueuePackagePending()
      }.launchIn(ApplicationScope)
  }

  /**
   * One worker at a time works the queue: KEEP leaves a running one alone, and that one re-reads
   * the queue until it is empty.
   */
  private fun enqueuePackagePending() {
    val (download, delete) = packagePending.value
    // An empty queue enqueues no work, so no worker starts for nothing.
    if (download.isEmpty() && delete.isEmpty()) return
    WorkManager.getInstance(context)
      .enqueueUniqueWork(
        "packagePending",
        ExistingWorkPolicy.KEEP,
        OneTimeWorkRequest.Builder(PackagePendingWorker::class.java).build()
      )
  }

  /**
   * Runs only on a connected network while charging and idle; KEEP means calling this on every
   * construction leaves an already scheduled update untouched instead of restarting its timer.
   */
  override fun enqueueUpdates() {
    val constraints = Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .setRequiresCharging(true)
      .setRequiresDeviceIdle(true)
      .build()

    // Enqueued at some moment T, the first run becomes eligible at T plus one day, then once per
    // day after that, each time still waiting for all three constraints.
    val request = PeriodicWorkRequest.Builder(
      UpdateMapsWorker::class.java, 1, TimeUnit.DAYS
    )
      .setInitialDelay(1, TimeUnit.DAYS)
      .setConstraints(constraints)
      .build()
    WorkManager.getInstance(context)
      .enqueueUniquePeriodicWork(
        "updateMaps",
        ExistingPeriodicWorkPolicy.KEEP,
        request
      )
  }

  override suspend fun checkMapUpdates() {
    // Suspends until the SDK manager publishes a non-null map updater.
    val mapUpdater = HereSDKManager.mapUpdater.filterNotNull().first()
    // Resumes in both success and error, so callers never see a failure; they only see whether
    // mapsUpdates changed. The isActive check skips resuming when the coroutine was already
    // cancelled.
    suspendCancellableCoroutine<Unit> { continuation ->
      val task = mapUpdater.retrieveCatalogsUpdateInfo { error, catalogs ->
        if (error == null) {
          mapsUpdates.value = catalogs.orEmpty()
        }
        if (continuation.isActive) {
          continuation.resume(Unit)
        }
      }
      // Cancelling the caller also cancels the SDK request.
      continuation.invokeOnCancellation {
        task.cancel()
      }
    }
  }

  /**
   * Loads the downloadable regions, pairs each one with the installed regions and the dev-tools
   * state, publishes the result to countryPackages and also returns it.
   */
  suspend fun checkAvailableCountries(): CountryPackages {
    val mapDownloader = HereSDKManager.mapDownloader.filterNotNull().first()
    val devToolsEnabled = devToolsRepository.load() is DevTools.Enabled
    return suspendCancellableCoroutine { continuation ->
      val task = mapDownloader.getDownloadableRegions { error, regions ->
        val packages: CountryPackages = if (error != null || regions == null) {
          // A response with no error but no regions also ends here, as Reason.UNKNOWN.
          CountryPackages.Error(error?.let(ResultConverter::toDomain) ?: Reason.UNKNOWN)
        } else {
          // Read inside the callback, so installed state matches the moment the region list
          // arrived.
          val installed = mapDownloader.installedRegions
          CountryPackages.Ready(regions.map { CountryPackage(it, installed, devToolsEnabled) })
        }
        countryPackages.value = packages
        if (continuation.isActive) {
          continuation.resume(packages)
        }
      }
      continuation.invokeOnCancellation {
        task.cancel()
      }
    }
  }

  /**
   * Downloads one package and suspends until the SDK reports completion, mirroring each step in
   * packageDownload.
   */
  suspend fun installPackage(mp: MapPackage) {
    val mapDownloader = HereSDKManager.mapDownloader.filterNotNull().first()
    packageDownload.value = PackageDownload.Running(mp, null)
    suspendCancellableCoroutine<Unit> { continuation ->
      val task = mapDownloader.downloadRegions(
        listOf(RegionId(mp.id.value)),
        object : DownloadRegionsStatusListener {
          override fun onDownloadRegionsComplete(error: MapLoaderError?, regions: List<RegionId>?) {
            // Idle on success; on error the package waits in the error state, which lets queued
            // work continue as well.
            packageDownload.value = if (error == null) {
              PackageDownload.Idle
            } else {
              val reason = ResultConverter.toDomain(error)
              // Sends the SDK failure to analytics and, if enabled, to Firestore.
              logError("downloadRegions", reason, error)
              PackageDownload.Error(reason, mp)
            }
            if (continuation.isActive) {
              continuation.resume(Unit)
            }
          }

          override fun onProgress(region: RegionId, percentage: Int) {
            packageDownload.value = PackageDownload.Running(mp, Progress(percentage))
          }

          override fun onPause(error: MapLoaderError?) {
          }

          override fun onResume() {
          }
        }
      )
      continuation.invokeOnCancellation {
        task.cancel()
        // Returning to Idle here lets the combine in init start queue processing again.
        packageDownload.value = PackageDownload.Idle
      }
    }
  }

  /**
   * A still-queued package is simply dropped from the download list. Otherwise the running install
   * is cancelled and the package is queued for removal; after a 100 ms pause the state is forced
   * to Idle, which restarts queue processing.
   */
  override suspend fun cancelDownload(mp: MapPackage) {
    if (mp in packagePending.value.download) {
      packagePending.updateAndGet { it.copy(download = it.download - mp) }
    } else {
      downloadJob.cancel()
      packagePending.updateAndGet { it.copy(delete = it.delete + mp) }
      delay(100.milliseconds)
      packageDownload.value = PackageDownload.Idle
    }
  }

  /**
   * Not cancellable: it waits for the SDK callback whatever happens to the caller. The callback's
   * error and region list are ignored.
   */
  suspend fun uninstallPackage(mp: MapPackage) {
    val mapDownloader = HereSDKManager.mapDownloader.filterNotNull().first()
    suspendCoroutine<Unit> { continuation ->
      mapDownloader.deleteRegions(
        listOf(RegionId(mp.id.value))
      ) { _, _ ->
        continuation.resume(Unit)
      }
    }
  }

  /**
   * Suspends until the listener resumes it, so the catalogs in updateMaps are updated one after
   * another.
   */
  suspend fun updateCatalog(mapUpdater: MapUpdater, info: CatalogUpdateInfo) {
    suspendCancellableCoroutine<Unit> { continuation ->
      mapsUpdateProgress.updateAndGet { MapsUpdateProgress.Running(null) }
      // The listener reports progress, then Downloaded or the error, and resumes the caller.
      val task = mapUpdater.updateCatalog(info, CatalogProgressListener(this, continuation))
      continuation.invokeOnCancellation(UpdateCatalogCallback(task))
    }
  }

  /**
   * coroutineScope waits for the launched job, so this returns only after every catalog is done.
   * Cancelling updateMapsJob stops the current catalog, skips the rest and returns normally,
   * because a cancelled child does not fail the scope.
   */
  override suspend fun updateMaps() {
    val mapUpdater = HereSDKManager.mapUpdater.filterNotNull().first()
    coroutineScope {
      updateMapsJob = launch {
        mapsUpdates.value.forEach { updateCatalog(mapUpdater, it) }
      }
    }
  }

  /**
   * Because checkMapUpdates swallows failures, a failed check still runs updates on the previously
   * known list.
   */
  suspend fun checkAndUpdateMaps() {
    checkMapUpdates()
    updateMaps()
  }

  /**
   * Each round re-reads the queue, so entries added meanwhile are picked up next round. Example:
   * download [A, B] and delete [C] give round one: remove C, refresh, install A, refresh; round
   * two: install B, refresh; round three finds the queue empty and returns.
   */
  tailrec suspend fun processPackagePending() {
    val (download, delete) = packagePending.value
    if (download.isEmpty() && delete.isEmpty()) {
      return
    }
    delete.forEach { mp ->
      packagePending.updateAndGet { it.copy(delete = it.delete - mp) }
      uninstallPackage(mp)
    }
    if (delete.isNotEmpty()) {
      checkAvailableCountries()
    }
    download.firstOrNull()?.let { mp ->
      packagePending.updateAndGet { it.copy(download = it.download - mp) }
      coroutineScope {
        // A cancelled install ends its child job without failing this scope, so the loop goes on
        // with the next entry.
        downloadJob = launch { installPackage(mp) }
      }
      checkAvailableCountries()
    }
    processPackagePending()
  }

  /**
   * Sets Loading, which makes availableCountries null, reloads, then queues every segment marked
   * PENDING. New ones go in front of the existing queue, and ones already queued are skipped:
   * queue [B] with pending [A, B] becomes [A, B]. After a failed load nothing is added.
   */
  override suspend fun reloadCountryPackages() {
    countryPackages.updateAndGet { CountryPackages.Loading }
    checkAvailableCountries()
    val country = countryPackages.value as? CountryPackages.Ready
    val segments = country?.list.orEmpty().flatMap {
      it.segments
    }
    val download = segments.filter {
      it.offline === Offline.PENDING
    }
    packagePending.updateAndGet { it.copy(download = download.filter { mp -> mp !in it.download } + it.download) }
  }

  /**
   * Sends an analytics event named OFFLINE_ plus the type, such as OFFLINE_downloadRegions, with
   * the raw error, mapped reason, app version and connection state.
   */
  fun logError(type: String, reason: Reason, e: MapLoaderError) {
    val error = mapOf(
      "raw" to e.name,
      "reason" to reason.name,
      "version" to applicationVersion.toString(),
      "connection" to (systemConnectionRepository as SystemConnectionRepositoryImpl).load().toString()
    )
    logger.logEvent(
      "OFFLINE_$type",
      error
    )
    if (logError) {
      ApplicationScope.launch {
        logError(type, error)
      }
    }
  }

  /**
   * Writes one document under reports/offline/<local date in ISO year-month-day form>/<user
   * id>/<type>. Cancellation is rethrown so the caller's cancellation still propagates; any other
   * failure is returned and written to the Android log.
   */
  suspend fun logError(type: String, error: Map<String, Any>): Result<DocumentReference> {
    val result = try {
      val now = DateTimeFormatter.ISO_DATE.format(
        LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT)
      )
      val userId = auth.loadUserUid()
      // Every entry also carries the user id and the moment it was written.
      val log = error + mapOf(
        "userId" to userId,
        "timestamp" to Timestamp(Date()),
      )
      Result.success(
        firestore.collection("reports")
          .document("offline")
          .collection(now)
          .document(userId)
          .collection(type)
          .add(log)
          .await()
      )
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
    return result.onFailure {
      Log.e(javaClass.simpleName, "Failed to log offline maps: $it")
    }
  }

  companion object {
    /** How often the download and update progress reach the screens. */
    val SAMPLE_RATE = 1.seconds
  }
}
