package trucker.common.job.offer.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import trucker.common.job.offer.model.JobApplyingModel
import trucker.library.architecture.data.Converter

class JobApplicationConverter : Converter {
    private val gson = Gson()

    override fun toDomain(external: Any?): Any? {
        // Input that is not a String throws ClassCastException.
        external as String
        val type = object : TypeToken<JobApplyingModel>() {}.type
        val model: JobApplyingModel = gson.fromJson(external, type)
        return model
    }

    override fun toExternal(domain: Any?): Any? {
        // Input that is not a JobApplyingModel throws ClassCastException.
        domain as JobApplyingModel
        return gson.toJson(domain)
    }

}
