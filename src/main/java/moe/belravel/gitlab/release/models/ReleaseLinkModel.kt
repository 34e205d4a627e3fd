/*
 * Describes one release link read back from a JSON array response, with a Fuel deserializer built
 * on Gson.
 */
package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * format is nullable, and isExternal is read from the JSON key external.
 */
data class ReleaseLinkModel(
    val format: String?,
    val id: Int,
    val name: String,
    val url: String,
    @SerializedName("external") val isExternal: Boolean
) {
    class Deserializer : ResponseDeserializable<Array<ReleaseLinkModel>> {
        override fun deserialize(content: String): Array<ReleaseLinkModel> {
            return Gson().fromJson<Array<ReleaseLinkModel>>(content, Array<ReleaseLinkModel>::class.java)
        }
    }
}
