package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** Representation of a released Gitlab tag. */
data class TagReleaseModel(
    /** The name of the tag that is being released. */
    @SerializedName("tag_name")
    val tagName: String,
    /** The description of the released tag. */
    val description: String
) {
    /** The [ResponseDeserializable] for this model. */
    internal class Deserializer : ResponseDeserializable<Array<TagReleaseModel>> {
        /** Returns the deserialized [content] into a [Array] of [TagReleaseModel]s. */
        override fun deserialize(content: String): Array<TagReleaseModel> =
            Gson().fromJson(content, Array<TagReleaseModel>::class.java)
    }
}
