package trucker.common.profile.domain

import kotlinx.coroutines.flow.Flow
import trucker.common.profile.model.Profile

/** What [ProfileRepository] offers: the signed-in driver's profile and its updates. */
interface ProfileStore {
    var profileFromNotification: Boolean

    /** The signed-in user's id, or null when nobody is signed in. */
    fun getUid(): String?

    /** Emits the profile on every change of its document (null while there is none). */
    fun observe(): Flow<Profile?>

    suspend fun getById(id: String?): Profile?

    suspend fun isDriverTypeFilled(uid: String): Boolean

    suspend fun isProfileMissing(): Boolean

    suspend fun updateDriverType(type: Profile.DriverType)

    suspend fun updateExperience(experience: Profile.DriverExperience)

    suspend fun updateLicenses(licenses: Profile.DriverLicenses)

    suspend fun updateEndorsement(endorsement: Profile.Endorsement)

    suspend fun updateEquipment(equipment: Profile.Equipment)
}
