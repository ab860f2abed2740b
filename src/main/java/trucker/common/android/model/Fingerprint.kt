/*
 * Wraps a build fingerprint string, defaulting to the running device's Build.FINGERPRINT.
 */
package trucker.common.android.model

import android.os.Build

data class Fingerprint(
    val value: String = Build.FINGERPRINT
) {
    override fun toString(): String = "Fingerprint(value=$value)"
}
