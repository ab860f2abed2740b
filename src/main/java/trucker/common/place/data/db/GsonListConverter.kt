package trucker.common.place.data.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list column of local_poi as JSON text and reads it back; a null list stays SQL NULL.
 */
class GsonListConverter<T>(private val type: TypeToken<List<T>>) {
    val gson = Gson()

    fun saveList(list: List<T>?): String? = list?.let(gson::toJson)

    fun restoreList(text: String?): List<T>? = text?.let { gson.fromJson(it, type.type) }
}
