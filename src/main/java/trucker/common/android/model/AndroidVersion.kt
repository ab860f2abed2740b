/*
 * Pairs an SDK level with a release name defaulting to Build.VERSION.RELEASE.
 */
package trucker.common.android.model

import android.os.Build

data class AndroidVersion(
    val sdk: Int,
    val name: String = Build.VERSION.RELEASE
)
