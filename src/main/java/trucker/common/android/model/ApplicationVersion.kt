package trucker.common.android.model

/**
 * The app's version as the manifest declares it; [full] reads "1.0 (1)".
 */
data class ApplicationVersion(
    val versionName: String = "1.0",
    val versionCode: Int = 1,
) {
    val full: String get() = "$versionName ($versionCode)"

    val completeVersion: String get() = full

    override fun toString(): String = full
}
