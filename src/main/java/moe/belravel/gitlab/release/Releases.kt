/*
 * Sends HTTP requests to the release endpoints to create, delete and look up a release, and to add
 * or remove a release's asset links. Each method builds a JSON body with gson where one is needed
 * and sends it with Fuel to a path under /releases. It prints a message on success and rethrows
 * the request's exception on failure, so callers see errors as exceptions rather than as return
 * values.
 */
package moe.belravel.gitlab.release

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import kotlinx.coroutines.runBlocking
import moe.belravel.gitlab.release.models.PostAssetsModels
import moe.belravel.gitlab.release.models.PostLinkModel
import moe.belravel.gitlab.release.models.PostReleaseModel
import moe.belravel.gitlab.release.models.ReleaseModel

object Releases {
    /**
     * @param name Release name.
     * @param description Release description.
     * @param links List of "asset links" to attach to release.
     */
    fun create(
        tag: String = currentTag,
        name: String,
        description: String,
        links: List<Pair<String, String>>
    ) {
        // Each (name, url) pair becomes one link model, so an empty list still produces an assets
        // wrapper, just with no links in it.
        val models = PostAssetsModels(links.map { (name, url) -> PostLinkModel(name, url) })
        val model = PostReleaseModel(name, tag, description, models)
        val body = gson.toJson(model)!!

        // responseString blocks until the response arrives, so the success message below is
        // printed only after the server has answered.
        val (_, _, result) = Fuel.post("/releases/")
            .header("Content-Type" to "application/json")
            .body(body)
            .responseString()

        result.fold({
            println()
            println("""Successfully created the new release: "$name". ($projectUrl @ $tag)""")
            println("Link to new releases: $projectUrl/releases")
            println()
        }, { error -> throw error.exception })
    }

    fun delete(tag: String = currentTag) {
        val (_, _, result) = Fuel.delete("/releases/${tag.encode()}")
            .responseString()

        result.fold({
            // The success body is parsed as a release, so the message shows the name and tag
            // exactly as the server returned them.
            val data = gson.fromJson<ReleaseModel>(it, ReleaseModel::class.java)

            println()
            println("""Successfully deleted release "${data.name}" for tag "${data.tagName}".""")
            println()
        }, { error -> throw error.exception })
    }

    /**
     * @return The release, if found. `null`, otherwise.
     */
    fun getOrNull(tag: String): ReleaseModel? {
        // This stays null unless the request succeeds; runBlocking makes sure the coroutine has
        // finished assigning it before the return.
        var model: ReleaseModel? = null

        runBlocking {
            val result = Fuel.get("/releases/${tag.encode()}")
                .awaitStringResponseResult()
                .third

            // A 404 counts as "no such release" and leaves model null, while any other failure
            // status rethrows.
            result.fold({ data ->
                model = gson.fromJson<ReleaseModel>(data, ReleaseModel::class.java)
            }, { error -> if (error.response.statusCode != 404) throw error.exception })
        }

        return model
    }

    object Links {
        /**
         * @param name The name of the asset link.
         * @param url The full url for the asset that is part of the link.
         */
        fun create(
            tag: String = currentTag,
            name: String,
            url: String
        ) {
            val model = PostLinkModel(name, url)
            val body = gson.toJson(model)

            println("""Attempting to append an asset link for "$name" to release "$tag"...""")
            val (_, _, result) = Fuel.post("/releases/${tag.encode()}/assets/links")
                .header("Content-Type" to "application/json")
                .body(body)
                .responseString()

            result.fold({
                println(""""$name" has been added as an asset link for "$tag".""")
            }, { error -> throw error.exception })
        }

        fun delete(
            tag: String = currentTag,
            id: Int
        ) {
            // The link is found by its numeric id under the release's tag, not by its name.
            val (_, _, result) = Fuel.delete("/releases/${tag.encode()}/assets/links/$id")
                .responseString()

            result.fold({
                println("""Successfully deleted asset link "$id" for relase "$tag".""")
            }, { error -> throw error.exception })
        }
    }

}
