package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * This model represents the details of a commit.
 */
data class CommitModel(
    /**
     * The unique ID of the commit.
     */
    val id: String,
    /**
     * A shortened representation of the [id] property.
     */
    @SerializedName("short_id")
    val shortId: String,
    /**
     * The title of the commit.
     */
    val title: String,
    /**
     * The date and time which the commit was created.
     */
    @SerializedName("created_at")
    val createdAt: String,
    /**
     * The IDs of the parent commits.
     */
    @SerializedName("parent_ids")
    val parentIds: List<Any>,
    /**
     * This is the entire body of the commit message.
     *
     * @see title
     */
    val message: String,
    /**
     * The readable name of the author of the original commit.
     */
    @SerializedName("author_name")
    val authorName: String,
    /**
     * The email of the author of the original commit.
     */
    @SerializedName("author_email")
    val authorEmail: String,
    /**
     * The date the author authored the commit.
     */
    @SerializedName("authored_date")
    val authoredDate: String,
    /**
     * The name of the person who committed the commit.
     */
    @SerializedName("committer_name")
    val committerName: String,
    /**
     * The email of the person who committed the commit.
     */
    @SerializedName("committer_email")
    val committerEmail: String,
    /**
     * The date of which the commit was committed.
     */
    @SerializedName("committed_date")
    val committedDate: String
) {
    /**
     * Expects a JSON array of commits; a single commit object fails to parse.
     */
    class Deserializer : ResponseDeserializable<Array<CommitModel>> {
        override fun deserialize(content: String): Array<CommitModel> {
            // Dates stay raw strings; no parsing happens here. parentIds is typed Any, so Gson
            // yields each JSON string id as a String and numbers as Double.
            return Gson().fromJson(content, Array<CommitModel>::class.java)
        }
    }
}
