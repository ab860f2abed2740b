package trucker.common.offline.data

import com.here.sdk.maploader.InstalledRegion
import com.here.sdk.maploader.InstalledRegionStatus
import com.here.sdk.maploader.Region
import trucker.common.offline.model.Country
import trucker.common.offline.model.CountryPackage
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.Offline
import trucker.common.unit.model.MediaSize

/**
 * Install state of a region: a region missing from the installed list is not downloaded.
 */
internal object OfflineConverter {
    fun toDomain(status: InstalledRegionStatus?): Offline = when (status) {
        InstalledRegionStatus.INSTALLED -> Offline.INSTALLED
        InstalledRegionStatus.PENDING -> Offline.PENDING
        else -> Offline.NOT_DOWNLOADED
    }
}

/**
 * A downloadable top region as a country with its sub-regions as segments. With dev tools on, the
 * titles carry the region ids.
 */
internal fun CountryPackage(region: Region, installed: List<InstalledRegion>, devToolsEnabled: Boolean): CountryPackage {
    fun mapPackage(r: Region) = MapPackage(
        id = MapPackage.Id(r.regionId.id),
        title = if (devToolsEnabled) "${r.name} (${r.regionId.id})" else r.name,
        size = MediaSize(r.sizeOnDiskInBytes),
        offline = OfflineConverter.toDomain(installed.firstOrNull { it.regionId == r.regionId }?.status),
    )
    val country = when {
        region.name.contains("Canada", ignoreCase = true) -> Country.CANADA
        region.name.contains("Europe", ignoreCase = true) -> Country.EUROPE
        else -> Country.USA
    }
    return CountryPackage(country, mapPackage(region), region.childRegions.map(::mapPackage))
}
