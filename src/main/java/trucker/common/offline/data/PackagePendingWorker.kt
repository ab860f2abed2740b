/*
 * Runs the repository's pending-package processing as a WorkManager job promoted to a foreground
 * service, shown by a low-importance notification while it runs. doWork first calls setForeground
 * with the notification from getForegroundInfo, then processes, and reports success once
 * processPackagePending returns.
 */
package trucker.common.offline.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.truckersreport.hammer.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PackagePendingWorker(
    private val appContext: Context,
    params: WorkerParameters,
) : KoinComponent,
    CoroutineWorker(appContext, params) {

    /**
     * Resolved lazily from Koin on first access, which happens in doWork.
     */
    private val repository: OfflineMapsRepositoryImpl by inject()

    override suspend fun doWork(): Result {
        setForeground(getForegroundInfo())
        repository.processPackagePending()
        return Result.success()
    }
    
    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The same fixed id is used on every run, so a later run replaces the notification instead
        // of adding another.
        var notificationId = 5
        val appName = appContext.getString(R.string.offline_map_notification_title)
        val channelId = OFFLINE_MAPS_DOWNLOAD_CHANNEL_ID
        val title = appName
        val progress = appContext.getString(R.string.offline_map_processing_notification_title)
        
        // Channels exist only from API 26 on; the channel is created on each call, and the
        // platform keeps an existing channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = appContext.getString(R.string.notification_channel_service)
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
            NotificationManagerCompat.from(appContext).createNotificationChannel(channel)
        }
        
        val notification = NotificationCompat.Builder(appContext, channelId)
            .setContentTitle(title)
            .setContentText(progress)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(R.drawable.ic_file_download)
            .build()
        
        // From API 29 the foreground service type is declared as data sync; older versions take no
        // type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(notificationId, notification)
        }
    }
    
    private companion object {
        private const val OFFLINE_MAPS_DOWNLOAD_CHANNEL_ID = "offline_maps_download_channel"
    }
}
