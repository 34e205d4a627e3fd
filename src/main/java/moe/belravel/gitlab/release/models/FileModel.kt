/*
 * Parses a JSON array response into file records, each with alt text, a URL and markdown.
 */
package moe.belravel.gitlab.release.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class FileModel(
    val alt: String,
    val url: String,
    val markdown: String
) {
    class Deserializer : ResponseDeserializable<Array<FileModel>> {
        override fun deserialize(content: String): Array<FileModel> {
            // Gson fills each property from the JSON key of the same name.
            return Gson().fromJson<Array<FileModel>>(content, Array<FileModel>::class.java)
        }
    }
}
