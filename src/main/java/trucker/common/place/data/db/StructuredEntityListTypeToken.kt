/*
 * Gives Gson the full `List<StructuredEntity>` type, which erasure would otherwise hide.
 */
package trucker.common.place.data.db

import com.google.gson.reflect.TypeToken

class StructuredEntityListTypeToken : TypeToken<List<StructuredEntity>>()
