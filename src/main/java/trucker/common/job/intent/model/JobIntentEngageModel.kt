/*
 * Serializable data model holding a single success flag.
 */
package trucker.common.job.intent.model

import kotlinx.serialization.Serializable

@Serializable
data class JobIntentEngageModel(val success: Boolean)
