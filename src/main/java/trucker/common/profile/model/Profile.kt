package trucker.common.profile.model

/** The driver's profile as the job board and the profile wizard use it. */
data class Profile(
    val driverType: DriverType,
    val experience: DriverExperience,
    val endorsement: Endorsement,
    val equipment: Equipment,
    val licenses: DriverLicenses,
    val userId: String,
    val profileMissing: Boolean,
) {
    data class DriverType(val type: DriverTypes)

    data class DriverExperience(val experience: Experience) {
        /** Unset experience (EMPTY) is the only one that still has to be asked for. */
        fun isFilled(): Boolean = experience != Experience.EMPTY
    }

    data class DriverLicenses(val licenses: List<License>)

    data class Endorsement(
        val doubleTrailers: Boolean,
        val passenger: Boolean,
        val tankVehicles: Boolean,
        val hazardousMaterials: Boolean,
        val tankerHazmat: Boolean,
        val transportationWorker: Boolean,
    )

    data class Equipment(
        val dryVan: Boolean,
        val flatbed: Boolean,
        val refrigerated: Boolean,
        val tanker: Boolean,
        val autoHauler: Boolean,
        val intermodal: Boolean,
        val ltl: Boolean,
        val specialized: Boolean,
    )
}
