/*
 * Converts JobApplyingModel to and from a JSON string with Gson, so it can be kept as text.
 */
package trucker.common.job.offer.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import trucker.common.job.offer.model.JobApplyingModel
import trucker.library.architecture.data.Converter

class JobApplicationConverter : Converter<JobApplyingModel, String> {
    val gson = Gson()

    override fun toDomain(external: String): JobApplyingModel {
        val type = object : TypeToken<JobApplyingModel>() {}.type
        // Gson throws on malformed JSON, and the exception is not caught here.
        val model: JobApplyingModel = gson.fromJson(external, type)
        return model
    }

    override fun toExternal(domain: JobApplyingModel): String {
        return gson.toJson(domain)
    }

}
