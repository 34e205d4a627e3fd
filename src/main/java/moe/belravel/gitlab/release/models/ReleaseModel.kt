package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** Representation of a Gitlab release. */
data class ReleaseModel(
    /** The name of the tag the release represents. */
    @SerializedName("tag_name")
    val tagName: String,
    /** A description of the release. */
    val description: String,
    /** The name of the release. */
    val name: String,
    /** The description of the release in HTML. */
    @SerializedName("description_html")
    val descriptionHtml: String,
    /** When the release was created. */
    @SerializedName("created_at")
    val createdAt: String,
    /** Information about the user who created the release. */
    val author: AuthorModel,
    /** Information about the commit of the release. */
    val commit: CommitModel,
    /** Assets of a release. */
    val assets: AssetsModel
) {
    /** The [ResponseDeserializable] for this model. */
    internal class Deserializer : ResponseDeserializable<Array<ReleaseModel>> {
        /** Returns the deserialized [content] into a [Array] of [ReleaseModel]s. */
        override fun deserialize(content: String): Array<ReleaseModel> =
            Gson().fromJson(content, Array<ReleaseModel>::class.java)
    }
}
