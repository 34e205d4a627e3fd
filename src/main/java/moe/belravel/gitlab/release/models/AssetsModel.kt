package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * Model representing the assets attached to a release.
 */
data class AssetsModel(
    /**
     * The number of assets attached to the release.
     */
    val count: Int,
    /**
     * Source code as downloadable links.
     */
    val sources: List<SourceModel>,
    /**
     * User defined links attached to the release.
     */
    val links: List<ReleaseLinkModel>
) {
    /**
     * Parses a JSON array body; a single asset object fails to parse.
     */
    class Deserializer : ResponseDeserializable<Array<AssetsModel>>
    {
        override fun deserialize(content: String): Array<AssetsModel>
        {
            // Property names double as JSON keys here.
            return Gson().fromJson(content,Array<AssetsModel>::class.java)
        }
    }
}
