package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/** Representation of the sources of a Gitlab releases' assets. */
data class SourceModel(
    /** The format of the source. */
    val format: String,
    /** The URL that contains the source. */
    val url: String
) {
    /** The [ResponseDeserializable] for this model. */
    internal class Deserializer : ResponseDeserializable<Array<SourceModel>> {
        /** Returns the deserialized [content] into a [Array] of [SourceModel]s. */
        override fun deserialize(content: String): Array<SourceModel> =
            Gson().fromJson(content, Array<SourceModel>::class.java)
    }
}
