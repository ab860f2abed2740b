/*
 * An empty interface for the download-later setting.
 */
package trucker.common.offline.domain;

public interface DownloadLaterRepository {
}
