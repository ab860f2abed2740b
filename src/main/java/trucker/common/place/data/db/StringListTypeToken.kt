/*
 * Gson type token capturing List<String> so the element type survives erasure.
 */
package trucker.common.place.data.db

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
