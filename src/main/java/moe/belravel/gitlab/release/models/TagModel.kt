package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/** Representation of a Gitlab tag. */
data class TagModel(
    /** The name of the tag. */
    val name: String,
    /** A description of the tag, null if this is a *non-annotated* tag. */
    val message: String?,
    /** The id of the commit the tag points towards. */
    val target: String,
    /** The release of the tag, null if the tag was not released. */
    val release: TagReleaseModel?
) {
    /** The [ResponseDeserializable] for this model. */
    internal class Deserializer : ResponseDeserializable<Array<TagModel>> {
        /** Returns the deserialized [content] into a [Array] of [TagModel]s. */
        override fun deserialize(content: String): Array<TagModel> =
            Gson().fromJson(content, Array<TagModel>::class.java)
    }
}
