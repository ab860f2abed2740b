/*
 * Download state of a map package, read by CountryPackage and DownloadLabelFormat.
 */
package trucker.common.offline.model;

public enum Offline {
    INSTALLED, PENDING, NOT_DOWNLOADED
}
