package trucker.feature.job.list.domain

import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Profile

// How far the four wizard steps of a profile are filled (driver type, experience, endorsements, equipment).

/** A step of checkboxes counts as filled once one box is ticked. */
fun Profile.Endorsement.isFilled(): Boolean =
    doubleTrailers || passenger || tankVehicles || hazardousMaterials || tankerHazmat || transportationWorker

fun Profile.Equipment.isFilled(): Boolean =
    dryVan || flatbed || refrigerated || tanker || autoHauler || intermodal || ltl || specialized

/** Each filled step adds 25, so the result stays within 0..100. */
val Profile.filledPercentage: Int
    get() = (if (driverType.type != DriverTypes.EMPTY) 25 else 0) + (if (experience.isFilled()) 25 else 0) +
        (if (endorsement.isFilled()) 25 else 0) + (if (equipment.isFilled()) 25 else 0)

val Profile.isFilled: Boolean get() = filledPercentage == 100

@JvmName("isProfileFilled")
fun Profile.isFilled(): Boolean = isFilled
