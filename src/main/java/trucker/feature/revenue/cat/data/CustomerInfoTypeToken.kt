/*
 * Gson type token for reading a JSON object as a string-keyed map.
 */
package trucker.feature.revenue.cat.data

import com.google.gson.reflect.TypeToken

class CustomerInfoTypeToken : TypeToken<Map<String, Any>>()
