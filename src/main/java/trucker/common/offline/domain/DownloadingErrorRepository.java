/*
 * An empty interface for the download error state.
 */
package trucker.common.offline.domain;

public interface DownloadingErrorRepository {
}
