package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * This model contains attributes of an author.
 *
 * Deserializable.
 */
data class AuthorModel(
    /**
     * The unique ID of the author.
     */
    val id: Int,
    /**
     * The readable name of the author.
     */
    val name: String,
    /**
     * The username of the author.
     */
    val username: String,
    /**
     * The current state of the author.
     */
    val state: String,
    /**
     * The URL to the avatar of the author.
     */
    @SerializedName("avatar_url")
    val avatarUrl: String,
    /**
     * The URL to the web page of the author.
     */
    @SerializedName("web_url")
    val webUrl: String
) {
    /**
     * Parses a JSON array; a lone author object is rejected, not wrapped.
     */
    class Deserializer : ResponseDeserializable<Array<AuthorModel>> {
        override fun deserialize(content: String): Array<AuthorModel> {
            // A fresh Gson per call applies the @SerializedName mappings, so avatar_url and
            // web_url land in camelCase properties.
            return Gson().fromJson(content, Array<AuthorModel>::class.java)
        }
    }
}
