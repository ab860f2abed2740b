/*
 * Gson type token for deserializing a list of FirebaseSubscription values.
 */
package trucker.feature.revenue.cat.data

import com.google.gson.reflect.TypeToken

internal class FirebaseSubscriptionListTypeToken : TypeToken<List<FirebaseSubscription>>()
