package trucker.common.offline.model

/**
 * Load state of the country package list. Sealed, so a when over it can be exhaustive.
 */
sealed interface CountryPackages {

    /**
     * Failed load. The reason picks the message shown.
     */
    data class Error(@JvmField val reason: Reason) : CountryPackages

    /**
     * Nothing requested yet.
     */
    data object Idle : CountryPackages

    /**
     * Load in progress.
     */
    data object Loading : CountryPackages

    /**
     * Loaded packages. The list is kept as passed, not copied.
     */
    data class Ready(@JvmField val list: List<CountryPackage>) : CountryPackages
}
