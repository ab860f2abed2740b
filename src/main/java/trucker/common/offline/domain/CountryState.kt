package trucker.common.offline.domain

import trucker.common.offline.model.CountryPackage

/**
 * What the screens show of one country: its package with its regions and their install state.
 */
typealias CountryState = CountryPackage
