package trucker.common.profile.data

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.SetOptions

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

import trucker.common.profile.domain.ProfileRepository
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Experience
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.library.firebase.auth.model.NotAuthorizedException
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId

class ProfileRepositoryImpl(auth: Auth, firestore: Firestore) :
    ProfileRepository {

    val firestore: FirebaseFirestore = firestore.value

    /**
     * Held only in memory on this instance and starts false each time the repository is created.
     */
    override var profileFromNotification: Boolean = false

    /**
     * Lazy, so the FirebaseAuth instance is taken from the wrapper only when a user id is first
     * needed.
     */
    val auth: FirebaseAuth by lazy { auth.value }

    /**
     * The default argument is evaluated only when no uid is passed, so calls without one throw
     * NotAuthorizedException when nobody is signed in; getById and isDriverTypeFilled pass their
     * own id and skip that check.
     */
    fun profilesCollection(
        uid: String = getUserId(auth) ?: throw NotAuthorizedException()
    ): DocumentReference {
        return firestore.collection("users").document(uid)
    }

    override suspend fun getById(id: String?): Profile? {
        // A null or blank id returns null before any Firestore read, so an empty string never
        // reaches document().
        if (id.isNullOrBlank()) return null
        return try {
            // A document that does not exist makes toObject return null, so getById returns null.
            profilesCollection(id).get().await()
                ?.toObject(FirebaseProfileModel::class.java)
                ?.toDomain()
        } catch (e: CancellationException) {
            // Cancellation has to reach the caller
            throw e
        } catch (e: Throwable) {
            // Any other error becomes null, the same result a missing document gives.
            null
        }
    }

    override suspend fun isDriverTypeFilled(uid: String): Boolean {
        return try {
            // Reads only the driverType map; for example {ownerOperator: true} maps to
            // OWNER_OPERATOR and returns true, while an absent map or one with every flag false
            // returns false.
            profilesCollection(uid).get().await()
                ?.get("driverType", FirebaseProfileModel.DriverType::class.java)
                ?.toDomain()?.type?.let { it != DriverTypes.EMPTY } ?: false
        } catch (e: CancellationException) {
            // Cancellation has to reach the caller
            throw e
        } catch (e: Throwable) {
            // A failed read is reported as not filled.
            false
        }
    }

    /**
     * Returns true only when a stored document has profileMissing set; no signed-in user, a
     * missing document or a read error all give false.
     */
    override suspend fun isProfileMissing(): Boolean = getById(getUid())?.profileMissing ?: false

    override fun getUid(): String? = getUserId(auth)

    /**
     * Listens to the signed-in user's document while collected; a missing user, a missing document
     * or a read error emits null.
     */
    override fun observe(): Flow<Profile?> = callbackFlow {
        // The uid is read once when collection starts, so signing in later does not move this flow
        // to another document.
        val uid = getUid()
        if (uid.isNullOrBlank()) {
            trySend(null)
            // Keeps the flow open after the single null until the collector cancels, instead of
            // completing.
            awaitClose()
            return@callbackFlow
        }
        // On a listener error the snapshot is null and null is sent; runCatching also turns a
        // mapping failure into null rather than closing the flow.
        val registration = profilesCollection(uid).addSnapshotListener { snapshot, _ ->
            trySend(runCatching { snapshot?.toObject(FirebaseProfileModel::class.java)?.toDomain() }.getOrNull())
        }
        // Removing the registration on cancellation stops the Firestore listener.
        awaitClose { registration.remove() }
    }

    /**
     * Sets exactly the flag of the chosen type; EMPTY writes every flag false, which reads back as
     * EMPTY.
     */
    override suspend fun updateDriverType(type: Profile.DriverType) = update(
        "driverType",
        FirebaseProfileModel.DriverType(
            companyDriver = type.type == DriverTypes.COMPANY_DRIVER,
            leaseOperator = type.type == DriverTypes.LEASE_OPERATOR,
            ownerOperator = type.type == DriverTypes.OWNER_OPERATOR,
            independentOperator = type.type == DriverTypes.INDEPENDENT_OPERATOR,
            fleetManager = type.type == DriverTypes.FLEET_MANAGER,
            other = type.type == DriverTypes.OTHER,
        ),
    )

    /**
     * Same scheme as the driver type: NONE writes all four flags false and reads back as NONE.
     */
    override suspend fun updateExperience(experience: Profile.DriverExperience) = update(
        "experience",
        FirebaseProfileModel.Experience(
            firstMonths = experience.experience == Experience.FIRST_MONTHS,
            secondMonths = experience.experience == Experience.SECOND_MONTHS,
            firstYear = experience.experience == Experience.FIRST_YEAR,
            secondYear = experience.experience == Experience.SECOND_YEAR,
        ),
    )

    /**
     * Licenses are independent flags passed by position as cdlA, cdlB, cdlC; for example [CDL_A,
     * CDL_C] stores cdl_a true, cdl_b false, cdl_c true.
     */
    override suspend fun updateLicenses(licenses: Profile.DriverLicenses) = update(
        "license",
        FirebaseProfileModel.License(
            License.CDL_A in licenses.licenses,
            License.CDL_B in licenses.licenses,
            License.CDL_C in licenses.licenses,
        ),
    )

    override suspend fun updateEndorsement(endorsement: Profile.Endorsement) = update(
        "endorsement",
        with(endorsement) {
            // Arguments are positional, so their order has to match the Endorsement constructor;
            // reordering either side swaps stored values without any error.
            FirebaseProfileModel.Endorsement(doubleTrailers, passenger, tankVehicles, hazardousMaterials, tankerHazmat, transportationWorker)
        },
    )

    override suspend fun updateEquipment(equipment: Profile.Equipment) = update(
        "equipment",
        with(equipment) { FirebaseProfileModel.Equipment(dryVan, flatbed, refrigerated, tanker, autoHauler, intermodal, ltl, specialized) },
    )

    /** Merges one field into the user's document, creating the document when it is missing. */
    private suspend fun update(field: String, value: Any) {
        // With no argument this targets the signed-in user and throws NotAuthorizedException when
        // there is none; unlike the reads, errors from await reach the caller.
        profilesCollection().set(mapOf(field to value, "userId" to getUid()), SetOptions.merge()).await()
    }

    private fun FirebaseProfileModel.DriverType.toDomain(): Profile.DriverType {
        return Profile.DriverType(
            when {
                companyDriver -> DriverTypes.COMPANY_DRIVER
                leaseOperator -> DriverTypes.LEASE_OPERATOR
                ownerOperator -> DriverTypes.OWNER_OPERATOR
                independentOperator -> DriverTypes.INDEPENDENT_OPERATOR
                fleetManager -> DriverTypes.FLEET_MANAGER
                other -> DriverTypes.OTHER
                else -> DriverTypes.EMPTY
            }
        )
    }

    /**
     * Groups absent from the document keep the all-false objects from the no-arg constructor, so a
     * partial document still maps without error.
     */
    private fun FirebaseProfileModel.toDomain(): Profile {
        return Profile(
            driverType = driverType.toDomain(),
            experience = Profile.DriverExperience(experience.toDomain()),
            endorsement = Profile.Endorsement(
                doubleTrailers = endorsement.doubleTrailers,
                passenger = endorsement.passenger,
                tankVehicles = endorsement.tankVehicles,
                hazardousMaterials = endorsement.hazardousMaterials,
                tankerHazmat = endorsement.tankerHazmat,
                transportationWorker = endorsement.transportationWorker,
            ),
            equipment = Profile.Equipment(
                dryVan = equipment.dryVan,
                flatbed = equipment.flatbed,
                refrigerated = equipment.refrigerated,
                tanker = equipment.tanker,
                autoHauler = equipment.autoHauler,
                intermodal = equipment.intermodal,
                ltl = equipment.ltl,
                specialized = equipment.specialized,
            ),
            licenses = Profile.DriverLicenses(
                buildList {
                    // The list always follows A, B, C order, whatever order the flags were written
                    // in.
                    if (license.cdlA) add(License.CDL_A)
                    if (license.cdlB) add(License.CDL_B)
                    if (license.cdlC) add(License.CDL_C)
                }
            ),
            userId = userId,
            profileMissing = profileMissing
        )
    }

    private fun FirebaseProfileModel.Experience.toDomain(): Experience {
        // The first true flag wins, so firstMonths and secondYear both true reads as FIRST_MONTHS.
        return when {
            firstMonths -> Experience.FIRST_MONTHS
            secondMonths -> Experience.SECOND_MONTHS
            firstYear -> Experience.FIRST_YEAR
            secondYear -> Experience.SECOND_YEAR
            else -> Experience.NONE
        }
    }

    /**
     * Document fields with no matching property are skipped without a mapping warning; the nested
     * License, Equipment, Endorsement and Experience classes do not carry this annotation.
     */
    @IgnoreExtraProperties
    data class FirebaseProfileModel(
        val driverType: DriverType,
        val experience: Experience,
        val endorsement: Endorsement,
        val equipment: Equipment,
        val license: License,
        val userId: String,
        val profileMissing: Boolean,
    ) {
        /**
         * toObject needs this no-arg constructor; fields missing from the document keep these
         * defaults, an empty userId and profileMissing false.
         */
        constructor() : this(
            DriverType(),
            Experience(),
            Endorsement(),
            Equipment(),
            License(),
            "",
            false
        )

        data class License(
            @JvmField
            @PropertyName("cdl_a")
            val cdlA: Boolean,
            @JvmField
            @PropertyName("cdl_b")
            val cdlB: Boolean,
            @JvmField
            @PropertyName("cdl_c")
            val cdlC: Boolean,
        ) {
            constructor() : this(
                false,
                false,
                false
            )
        }

        /**
         * Stored keys match these property names, so renaming one breaks reading documents already
         * written.
         */
        data class Equipment(
            val dryVan: Boolean,
            val flatbed: Boolean,
            val refrigerated: Boolean,
            val tanker: Boolean,
            val autoHauler: Boolean,
            val intermodal: Boolean,
            val ltl: Boolean,
            val specialized: Boolean
        ) {
            constructor() : this(
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false
            )
        }

        /**
         * Stored keys match these property names, and a missing key stays false through the no-arg
         * constructor.
         */
        data class Endorsement(
            val doubleTrailers: Boolean,
            val passenger: Boolean,
            val tankVehicles: Boolean,
            val hazardousMaterials: Boolean,
            val tankerHazmat: Boolean,
            val transportationWorker: Boolean,
        ) {
            constructor() : this(
                false,
                false,
                false,
                false,
                false,
                false
            )
        }

        data class Experience(
            val firstMonths: Boolean,
            val secondMonths: Boolean,
            val firstYear: Boolean,
            val secondYear: Boolean,
        ) {
            /**
             * Firestore fills this object through the no-arg constructor, so a stored experience
             * map with none of these keys maps to NONE.
             */
            constructor() : this(
                false,
                false,
                false,
                false
            )
        }

        @IgnoreExtraProperties
        data class DriverType(
            val companyDriver: Boolean,
            val leaseOperator: Boolean,
            val ownerOperator: Boolean,
            val independentOperator: Boolean,
            val fleetManager: Boolean,
            val other: Boolean,
        ) {
            /**
             * A stored driverType map with none of these keys reads as EMPTY.
             */
            constructor() : this(
                false,
                false,
                false,
                false,
                false,
                false
            )
        }
    }

    private companion object

}
